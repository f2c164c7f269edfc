package com.ellazo.logging.config;

import com.sg.welleza.common.util.XmlUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 글로벌 설정정보.
 */
public class GlobalProperties
{
    private static GlobalProperties instance = null;
	// yyyy-mm-dd형식
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private String version;
    private String issuer;
    private String comment;
    private Date created;
    private Date lastModified;

    /**
     * keywords maps "${name}" to a value, and variables maps the bare name. init and setVariable
     * fill both together.
     */
    private HashMap keywords    = new HashMap();
    private HashMap variables    = new HashMap();

    /**
     * 생성자.
     */
    private GlobalProperties()
    {
        this.created    = new Date();
        this.lastModified = new Date();
    }

    /**
     * Singleton 오브젝트를 반환한다. 
     * @return  GlobalProperties  오브젝트
     */
    public static synchronized GlobalProperties getInstance()
    {
        if ( instance == null )
        {
            instance = new GlobalProperties();
        }

        return instance;
    }
 
    /**
     * 주석
     * @return 주석
     */
    public String getComment() 
    {
        return comment;
    }

    /**
     * 생성일자
     * @return 생성일자
     */

    public Date getCreated() 
    {
        return created;
    }

    /**
     * 글로벌 변수에 있는 내용을 바탕으로 key field의 값을 value field의 값으로 매핑한다.
     * @return 변환 문자열 리턴
     */    
    public String getGlobalValue(String key)
    {
        String orgValue = key;

        if ( orgValue == null || variables == null )
        {
            return null;
        }

        int index = -1;

        Iterator iter = keywords.keySet().iterator();

        while( iter.hasNext() )
        {
            String keyTemp = (String)iter.next();

            int from = 0;

            while ( (index = orgValue.indexOf(keyTemp, from)) > -1 )
            {
                orgValue = new StringBuffer() .append( orgValue.substring( 0, index ) )
                                              .append( (String) keywords.get(keyTemp) )
                                              .append( orgValue.substring( index + keyTemp.length(), orgValue.length() ) ).toString();
                from = index + String.valueOf( (String) keywords.get(keyTemp) ).length();
            }
        }
        return orgValue;
    }
 
    /**
     * 발행자
     * @return 발행자
     */
    public String getIssuer() 
    {
        return issuer;
    }

    /**
     * 최종 수정일자
     * @return 최종 수정일자
     */
    public Date getLastModified() 
    {
        return lastModified;
    }

    /**
     * 글로벌 변수 값 리턴
     * @return 글로벌 변수의 값
     */
    public String getVariable(String key)
    {
        return (String)variables.get(key);
    }

    /**
     * 글로벌 변수 리턴
     * @return 글로벌 변수명과 값을 갖는 hashmap
     */
    public HashMap getVariables()
    {
        return variables;
    }

    /**
     * 글로벌의 버전.
     * @return 글로벌 설정의 버전
     */
    public String getVersion()
    {
        return version;
    }

    /**
     * 설정 정보를 XML 형태로 가져와서 초기화를 한다.
     * @param  doc  노드의 정보를 갖는 element
     */
    public void init ( Element doc )
    {
        if( !doc.getTagName().equals("Properties") )
        {
            throw new IllegalArgumentException("Illegal Configuration Data, Not Properties Element");
        }

        this.version = XmlUtils.getChildElementValue (doc, "Version" );

        this.issuer = XmlUtils.getChildElementValue (doc, "Issuer" );

        try
        {
            this.created = dateFormat.parse(XmlUtils.getChildElementValue (doc, "Created" ));

            this.lastModified = dateFormat.parse(XmlUtils.getChildElementValue (doc, "LastModified" ));

            this.comment = XmlUtils.getChildElementValue (doc, "Comment" );
        }
        catch(ParseException e)
        {
            throw new IllegalArgumentException("Properties parse error: " + e.getMessage());
        }

        Element globalEls = XmlUtils.getFirstChildElement(doc, "GlobalVariables");
        
        if ( globalEls != null )
        {
            List gList = XmlUtils.getChildElements(globalEls, "Property");
            
            for (int i = 0; i < gList.size(); i++)
            {
                Element el = (Element) gList.get(i);
                
                String key = el.getAttribute("name");
                String value = XmlUtils.getNodeValue(el);

    			keywords.put(new StringBuffer().append("${").append(key).append("}").toString(), value);
                variables.put( key, value );
            }
        }
    }

    /**
     * Set 주석
     * @param comment  주석
     */
    public void setComment(String comment) 
    {
        this.comment = comment;
    }

    /**
     * Set 생성일자
     * @param created 생성일자
     */    
    public void setCreated(Date created) 
    {
        this.created = created;
    }

    /**
     * Set 발행자
     * @param issuer Set 발행자
     */

    public void setIssuer(String issuer) 
    {
        this.issuer = issuer;
    }

    /**
     * Set 최종 수정일자
     * @param lastModified 최종 수정일자
     */

    public void setLastModified(Date lastModified) 
    {
        this.lastModified = lastModified;
    }

    /**
     * 글로벌 변수 설정
     * @param key 글로벌 변수의 key 값
     */
    public void setVariable(String key, String value)
    {
       variables.put( key, value );
    	
	   keywords.put(  new StringBuffer().append("${").append(key).append("}").toString(), value);
    }

    /**
     * Set Version.
     * @param version 글로벌의 버전 
     */

    public void setVersion(String version) 
    {
        this.version = version;
    }
}
