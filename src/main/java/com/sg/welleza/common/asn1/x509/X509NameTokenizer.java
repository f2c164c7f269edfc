/*
 * Splits a distinguished-name string into trimmed tokens at a separator character, a comma unless
 * given. Callers loop on hasMoreTokens and nextToken; the two share a cursor that starts before
 * the first character. Double quotes toggle a quoted mode in which separators are kept as text,
 * and the quote marks are dropped. A backslash outside quotes makes the next character literal.
 * For example, `cn="a,b", o=x` yields "cn=a,b" and then "o=x".
 */
package com.sg.welleza.common.asn1.x509;

/**
 * class for breaking up an X500 Name into it's component tokens, ala
 * java.util.StringTokenizer.
 */
public class X509NameTokenizer
{
    private String          value;
    private int             index;
    private char            seperator;
    private StringBuffer    buf = new StringBuffer();

    public X509NameTokenizer(
        String  oid)
    {
        this(oid, ',');
    }

    public X509NameTokenizer(
        String  oid,
        char    seperator)
    {
        this.value = oid;
        // Starting at -1 lets nextToken read from position 0. An empty input still yields one
        // empty token, after which the cursor equals the length.
        this.index = -1;
        this.seperator = seperator;
    }

    public boolean hasMoreTokens()
    {
        return (index != value.length());
    }

    public String nextToken()
    {
        if (index == value.length())
        {
            return null;
        }

        int     end = index + 1;
        boolean quoted = false;
        boolean escaped = false;

        buf.setLength(0);

        // Inside quotes, a backslash is appended as text rather than escaping. A trailing
        // separator, as in "a,", leaves one more empty token.
        while (end != value.length())
        {
            char    c = value.charAt(end);

            if (c == '"')
            {
                if (!escaped)
                {
                    quoted = !quoted;
                }
                else
                {
                    buf.append(c);

                }
                escaped = false;
            }
            else
            {
                if (escaped || quoted)
                {
                    buf.append(c);
                    escaped = false;
                }
                else if (c == '\\')
                {
                    escaped = true;
                }
                else if (c == this.seperator)
                {
                    break;
                }
                else
                {
                    buf.append(c);
                }
            }

            end++;
        }

        // The cursor stops on the separator or at the end, so the next call begins just past it.
        index = end;

        return buf.toString().trim();
    }
}
