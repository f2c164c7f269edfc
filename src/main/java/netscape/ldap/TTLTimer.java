/*
 * Waits a timeout on a daemon thread, then calls the cache's scheduleTTLTimer; an interrupt during
 * the wait ends the thread without calling back.
 */
package netscape.ldap;

class TTLTimer implements Runnable {
    private long m_timeout;
    private Thread thread = null;
    private LDAPCache m_cache;

    TTLTimer( LDAPCache cache ) {
        m_cache = cache;
    }

    @Override
    public void run() {
        synchronized ( this ) {
            try {
                wait( m_timeout );
            } catch ( InterruptedException e ) {
                return;
            }
        }
        m_cache.scheduleTTLTimer();
    }

    void start( long timeout ) {
        m_timeout = timeout;
        // A call on the timer thread itself skips stop, since that thread has already left its
        // wait; a new thread starts either way.
        if ( Thread.currentThread() != thread ) {
            stop();
        }
        thread = new Thread( this, "LDAPCache-TTLTimer" );
        thread.setDaemon( true );
        thread.start();
    }

    void stop() {
        if ( thread != null ) {
            thread.interrupt();
        }
    }
}
