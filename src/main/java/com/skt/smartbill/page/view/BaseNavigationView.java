/*
 * Base class for the app's navigation screens, built as a FrameLayout that keeps its context,
 * owning page, navigation controller and optional tab index. Subclasses implement initialize and
 * installEvent and may override the empty activity-result, template and show-window hooks.
 * Messages sent through the sendMessage overloads go through one Handler and arrive in
 * handlingMessage, which subclasses override. Toast helpers post to the view's queue so they can
 * be called from any thread. probeBanner checks a URL's HTTP status on a worker thread and hides a
 * banner on a 4xx or 5xx reply.
 */
package com.skt.smartbill.page.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URL;

import com.skt.smartbill.page.Page;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_NavigationController;

public abstract class BaseNavigationView extends FrameLayout
{
    protected Context context = null;
    protected Page m_parent = null;
    protected SB_NavigationController m_naviController = null;
    /**
     * Stays -1 unless the tab-index constructor is used.
     */
    protected int m_nIndexOfTab = -1;


    public BaseNavigationView(Context context, Page pageContainer, SB_NavigationController naviController)
    {
        super(context);

        this.context = context;
        m_parent = pageContainer;
        m_naviController = naviController;
    }

    public BaseNavigationView(Context context, Page pageContainer, SB_NavigationController naviController, int nIndexOfTab)
    {
        super(context);

        this.context = context;
        m_parent = pageContainer;
        m_naviController = naviController;
        m_nIndexOfTab = nIndexOfTab;
    }

    /**
     * The bundle is not read, so this behaves like the three-argument constructor.
     */
    public BaseNavigationView(Context context, Page pageContainer, SB_NavigationController naviController, Bundle oBundle)
    {
        super(context);

        this.context = context;
        m_parent = pageContainer;
        m_naviController = naviController;
    }

    public abstract void initialize();
    public abstract void installEvent();

    public void onActivityForResult(int requestCode, int resultCode, Intent data){}
    public void onTemplateDownload(String template_type){}
    public void onShowWindow(){}

    /**
     * Requires this view to be attached to a ViewGroup parent; viewNext is added on top of this
     * view's siblings.
     */
    protected void startView(View viewNext)
    {
        ViewGroup vgp = (ViewGroup)getParent();
        vgp.addView(viewNext);
    }
//-------------------------------------------------------------------------------------------------------------------
// Event Wrapper
//-------------------------------------------------------------------------------------------------------------------

	protected final Handler m_oMainHandler = new Handler()
	{
		// The no-argument Handler binds to the looper of the thread that constructs the view,
		// normally the main thread.
		public void handleMessage(Message msg)
		{
			handlingMessage(msg);
		}
	};
	
	/**
	 * Empty by default, so messages are dropped unless a subclass overrides this.
	 */
	protected void handlingMessage(Message msg)
	{
	}

    public void sendMessage(int what)
    {
        Message msg = m_oMainHandler.obtainMessage(what);
        m_oMainHandler.sendMessage(msg);
    }

    /**
     * The delay is in milliseconds; 500 delivers the message about half a second later.
     */
    public void sendMessage(int what, int delayMilisecond)
    {
        Message msg = m_oMainHandler.obtainMessage(what);
        m_oMainHandler.sendMessageDelayed(msg, delayMilisecond);
    }
    
    /**
     * object travels in msg.obj for handlingMessage to cast back.
     */
    public void sendMessage(int what, Object object)
    {
        Message msg = m_oMainHandler.obtainMessage(what);
        msg.obj = object;
        m_oMainHandler.sendMessage(msg);
    }
    
//-------------------------------------------------------------------------------------------------------------------
// Utility
//-------------------------------------------------------------------------------------------------------------------

    protected void createToast(final String txt)
    {
        // Posting lets a caller on a worker thread show a toast, since the toast is built when the
        // runnable runs.
        this.post(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(getContext(), txt, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void createToast(final String txt, final int gravity, final int xOffset, final int yOffset)
    {
        this.post(new Runnable()
        {
            @Override
            public void run()
            {
                Toast oToast = Toast.makeText(getContext(), txt, Toast.LENGTH_SHORT);
                oToast.setGravity(gravity, xOffset, yOffset);

                oToast.show();
            }
        });
    }

    /**
     * Asks the banner server for url on a worker thread. On an error page (4xx or 5xx) it runs
     * onError on that thread and hides bannerView on the UI thread.
     */
    protected static void probeBanner(final String url, final View bannerView, final Runnable onError)
    {
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection)new URL(url).openConnection();
                    // getResponseCode performs the request. A timeout or I/O error goes to the
                    // catch and leaves the banner as it is.
                    int responseCode = conn.getResponseCode();
                    if (400 <= responseCode && 600 > responseCode) {
                        CLOG.error(url + " is error page." + " getResponseCode is " + responseCode);
                        // onError runs on this worker thread, so it must not touch views directly.
                        onError.run();
                        // Visibility changes must happen on the UI thread, so the hide is posted
                        // to the banner view.
                        bannerView.post(new Runnable() {
                            public void run() {
                                bannerView.setVisibility(View.GONE);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closed in finally so the connection is released on success, error status and
                    // exception alike.
                    if (conn != null) conn.disconnect();
                }
            }
        }).start();
    }
}
