/*
 * Turns XML response strings into Java collections and data objects with an XmlPullParser, one
 * method per response format. Each method builds a new namespace-aware parser over a StringReader
 * and walks events until END_DOCUMENT. It remembers the text of the latest TEXT event and applies
 * it when a closing tag names a field. Most methods return what they build; StartBankCardList
 * instead hands its bank and card lists to the DataManager singleton. The class has no fields, so
 * the methods share no state and can be called in any order. Parse errors propagate, except in
 * StartProtocolPullParser, which turns them into an error map, and StartGetAcntNum, which prints
 * them and returns what it collected.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.parser;

import com.skt.smartbill.ebill.com.skt.smartbill.data.BankCardData;
import com.skt.smartbill.ebill.com.skt.smartbill.data.BillItemInfoData;
import com.skt.smartbill.ebill.com.skt.smartbill.data.GetAcntNumData;
import com.skt.smartbill.ebill.com.skt.smartbill.data.JoinAbleChkData;
import com.skt.smartbill.ebill.com.skt.smartbill.data.NoRecvDetailInfoData;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DataManager;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.util.SpUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Class for parsing XML data. parse for with xml pull  
 */
public class PullParserHandler {

    /**
     * Fills one BankCardData from the CARD_NM, BANK_NM, CARD_CD and BANK_CD closing tags. A
     * closing CARD or BANK tag then files it into the matching list. For example,
     * <BANK><BANK_NM>A</BANK_NM><BANK_CD>01</BANK_CD></BANK> yields one bank named A with code 01.
     * The list that receives an object depends only on the closing tag that ends it, not on which
     * name tag filled it.
     */
    public void StartBankCardList(String _data) throws IOException, XmlPullParserException {    	
    	LOG.debug(">> StartBankCardList");
    	
        ArrayList<BankCardData> bankList = new ArrayList<BankCardData>();
        ArrayList<BankCardData> cardList = new ArrayList<BankCardData>();
        // The object being filled; it is replaced after each CARD or BANK close, so objects
        // already in a list are not changed by later tags.
        BankCardData bankCardData = new BankCardData();
        
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput( new StringReader ( _data )  );
        int eventType = xpp.getEventType();
        String text = null;
        
        while (eventType != XmlPullParser.END_DOCUMENT) {
        	 
            // Only END_TAG and TEXT events matter here; start tags carry nothing this format
            // needs.
            if(eventType == XmlPullParser.END_TAG) {
            	 LOG.debug("End tag "+xpp.getName());
            	String tagName = xpp.getName();
            	
                if(tagName.equals("CARD")){
                	cardList.add(bankCardData);
                	bankCardData = new BankCardData();
                }else if(tagName.equals("BANK")){          
                	LOG.debug("++ size: "+bankList.size());
                	bankList.add(bankCardData);
                	bankCardData = new BankCardData() ;
                }
                else if (tagName.equals("CARD_NM") || tagName.equals("BANK_NM")) {
                	// Values are set on the closing tag from the last text read. text is not
                	// cleared, so an element with no text takes the previous text.
                	bankCardData.setName(text);
                } 
                else if (tagName.equals("CARD_CD") || tagName.equals("BANK_CD")) {
                	bankCardData.setCodeNum(text);
                } 
              
            }
            else if(eventType == XmlPullParser.TEXT) {
            	LOG.debug("Text "+xpp.getText());
            	text = xpp.getText();
            }
             
        	eventType = xpp.next();
        }
        
        // The lists are published only after the whole document parses; if the parser throws,
        // neither list is set on DataManager.
        DataManager.getInstance().setBankList(bankList);
        DataManager.getInstance().setCardList(cardList);
    }  
    


    /**
     * Collects the version_name and finish_dt values, but only after an android start tag has been
     * seen. For example, <VERSION><android><version_name>1.2</version_name></android></VERSION>
     * returns {version_name=1.2}. The closing VERSION tag returns at once, so nothing after it is
     * read.
     */
    public HashMap<String, String> StartVersionCheck(String _data)  throws IOException, XmlPullParserException {
        LOG.debug(">> StartVersionCheck");
  
    	HashMap<String, String> versionMap = new HashMap<String, String>();  
    	
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput( new StringReader ( _data )  );
        int eventType = xpp.getEventType();
        String text = null;
        // Never reset once set, so matching tags anywhere after the android start tag are stored,
        // including those outside the android element.
        boolean bFound = false;
        
        while (eventType != XmlPullParser.END_DOCUMENT) {
        	 
            if(eventType == XmlPullParser.START_TAG) {
            	String tagName = xpp.getName();
 
                if (tagName.equals("android")) {
                	bFound = true;
                }
            }  
            else if(eventType == XmlPullParser.END_TAG) {
            	String tagName = xpp.getName();

                if (tagName.equals("version_name") || tagName.equals("finish_dt")) {
                	// A repeated tag overwrites the earlier value, because HashMap.put replaces
                	// the entry.
                	if( bFound == true )
                		versionMap.put(tagName, text);
                } 
                else if ( tagName.equals("VERSION") )
                	return versionMap;
            }
            else if(eventType == XmlPullParser.TEXT) {
            	text = xpp.getText();
            }
            
        	eventType = xpp.next();
        }
        
        LOG.debug("End document");
        
        // Reached only when no VERSION closing tag appears; returns whatever was collected, which
        // may be empty.
        return versionMap;
    }



    /**
     * initial intro Parsing
     *
     * @param _data string data
     * @param _type 1: JOIN_INFO, 2: NORECEIVE, 4: NOTICE
     * @return ArrayList<HashMap<String,String>>
     * @throws IOException, XmlPullParserException
     */
    public ArrayList<HashMap<String,String>> StartCheckIntroPullParser(String _data, int _type)  throws IOException, XmlPullParserException
    {     
    	// Loading starts at the start tag chosen by _type: 1 picks JOIN_INFO, 2 picks NORECEIVE
    	// and 4 picks NOTICE. Any other value never loads and returns an empty list. While
    	// loading, each other closing tag puts its text into one shared map. Closing bill or SEQ
    	// appends a snapshot of that map. Closing NORECEIVE or JOIN_INFO appends the live map and
    	// returns at once. For type 4 the closing NOTICE tag is stored as an ordinary key, so rows
    	// come only from bill and SEQ snapshots.
    	LOG.debug(">> StartCheckIntroPullParser");
    	
    	ArrayList<HashMap<String,String>> arrlist = new ArrayList<HashMap<String,String>>();   		
    	// One map gathers every row, so keys from an earlier bill or SEQ stay in later snapshots
    	// unless a later element overwrites them.
    	HashMap<String, String> outputmap = new HashMap<String, String>();   		
    	// Never cleared once set, so loading stays on until the method returns.
    	boolean isLoad = false;
        
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput( new StringReader ( _data )  );
        int eventType = xpp.getEventType();
        String text = null;
        
        while (eventType != XmlPullParser.END_DOCUMENT) {
        	 
            if(eventType == XmlPullParser.START_TAG) {
            	String tagName = xpp.getName();
  
                  if( _type == 1 )  
                  {
                      if (tagName.equals("JOIN_INFO") ) {
                    	  isLoad = true;
                      }          
                  }
                  else if( _type == 2 )  
                  {
                      if (tagName.equals("NORECEIVE") ) {
                    	  isLoad = true;
                      }          
                  }
                  else if( _type == 4 )  
                  {
                      if (tagName.equals("NOTICE") ) {
                    	  isLoad = true;
                      }          
                  }
                
            }
            
            else if(eventType == XmlPullParser.END_TAG) {
            	String tagName = xpp.getName();
            	
                // Either terminator ends parsing as soon as loading is on, whichever _type turned
                // it on.
                if ( tagName.equals("NORECEIVE") ) 
                {
                	if( isLoad == true ) {
                		arrlist.add(outputmap);
                    	return arrlist;
                	}

                } 
                else if( tagName.equals("bill") ){
                	// clone gives a shallow copy, which is enough because the values are immutable
                	// Strings. For example, two bill elements with AMT 100 and 200 give two maps,
                	// with AMT=100 and then AMT=200.
                	if( isLoad == true )                	
                       arrlist.add((HashMap<String,String>)outputmap.clone());
                }
                else if ( tagName.equals("JOIN_INFO")) 
                {
                	if( isLoad == true ){
                		arrlist.add(outputmap);
                    	return arrlist;                		
                	}
                }
                else if ( tagName.equals("SEQ")) 
                {
                	if( isLoad == true )
                		arrlist.add((HashMap<String,String>)outputmap.clone());
                }
                else
                {
                	// Wrapper tags land here too and are stored with whatever text came after the
                	// previous closing tag, often whitespace or an empty string.
                	if( isLoad == true )
                		outputmap.put(tagName, text);
                }
    
            	// Clearing text means an element with no text is stored as an empty string
            	// instead of the previous element's text.
            	text = "";
            }
            else if(eventType == XmlPullParser.TEXT) {
            	text = xpp.getText();
            }
             
        	eventType = xpp.next();
        }
        
        LOG.debug("End document");
		
        // Reached when neither terminator closed while loading; returns the bill and SEQ
        // snapshots, or an empty list if loading never began.
        return arrlist;
  
    }    
   
    /**
     * start Protocol Parsing
     *
     * @param _data string data
     * @return ArrayList<LinkedHashMap<String,String>>
     */
    public ArrayList<LinkedHashMap<String,String>> StartProtocolPullParser(String _data) throws IOException, XmlPullParserException
    {
    	// Result, aebill and bill each start a new map, and closing them appends it. A SUNAB start
    	// appends the current map before starting a fresh one. Closing DRW_SCHD_DT stores its
    	// value, appends the map and starts a new one, so each DRW_SCHD_DT ends a row.
    	// LinkedHashMap keeps keys in document order. Any exception becomes an entry with
    	// RESULT_CD -1 appended to the rows already collected.
    	LOG.debug(">> startProtocolPullParser");
    	// Logs the whole payload before any checks, including when it is null.
    	LOG.debug("++ result:" + _data);
    	
        ArrayList<LinkedHashMap<String,String>> arrlist =  new ArrayList<LinkedHashMap<String,String>>();
        LinkedHashMap<String, String> outputmap = new LinkedHashMap<String, String>();

        try{	
        	// Null input returns one map with RESULT_CD "-1" and a fixed Korean message, without
        	// parsing.
        	if( _data == null) {
        		LOG.debug("++ result is null");
    	        outputmap.put("RESULT_CD", "-1");	    	         
    	        outputmap.put("RESULT_VAL","서버 정보가 없습니다.");	
    	        arrlist.add(outputmap);
    	        return arrlist;
        	}
        	
        	int nLength = _data.length();
        	LOG.debug("++ nLength:" + nLength );
        	// Inputs shorter than four characters, such as "" or "OK", get the same -1 result; a
        	// four-character input goes on to the parser.
        	if( nLength < 4 ){
    	        outputmap.put("RESULT_CD", "-1");	    	         
    	        outputmap.put("RESULT_VAL","서버 정보가 없습니다.");	
    	        arrlist.add(outputmap);
    	        return arrlist;
        	}
        	
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput( new StringReader ( _data )  );
            int eventType = xpp.getEventType();
            String text = null;
            
            while (eventType != XmlPullParser.END_DOCUMENT) {
            	 
                if(eventType == XmlPullParser.START_DOCUMENT) {

                }
                else if(eventType == XmlPullParser.START_TAG) {
                	String tagName = xpp.getName();
                	if (tagName.equals("Result") 
                			|| tagName.equals("aebill")
                			|| tagName.equals("bill")) {
                	    // Starting a fresh map means keys put into the previous map reach the
                	    // result only if that map was already appended.
                	    outputmap = new LinkedHashMap<String, String>();
                	} 
                	else if( tagName.equals("SUNAB"))
                	{
                		// Appending at SUNAB keeps the fields read before it as their own row,
                		// ahead of the SUNAB fields.
                		arrlist.add(outputmap);
                		outputmap = new LinkedHashMap<String, String>();
                	}
                }
               
                else if(eventType == XmlPullParser.END_TAG) {
               		LOG.debug("End tag "+xpp.getName());
                	String tagName = xpp.getName();
                	if ( tagName.equals("Result") 
                			|| tagName.equals("aebill")
                			|| tagName.equals("bill")) 
                	{
                		// Appends the current map object; if two of these tags close with no new
                		// start between them, the same map is appended twice.
                		arrlist.add(outputmap);
                	} 
                	else if ( tagName.equals("DRW_SCHD_DT"))
                	{
                        outputmap.put(tagName, text);
                		arrlist.add(outputmap);
                		outputmap = new LinkedHashMap<String, String>();
                	}
                	else
                	{
                		// Clearing text makes an element with no text store an empty string rather
                		// than the previous value.
                		outputmap.put(tagName, text);	
                		text = "";
                	}
     
                }
                 
                else if(eventType == XmlPullParser.TEXT) {
                	text = xpp.getText();
                }
                
            	eventType = xpp.next();
            }
            
            LOG.debug("End document");
            
    	}catch(Exception e) {
    		e.printStackTrace();
	        outputmap.put("RESULT_CD", "-1");	    	         
	        outputmap.put("RESULT_VAL","서비스 제공이 일시적으로 어렵습니다. 잠시 후 다시 시도해 주시기 바랍니다. " +
	        						 	"지속적인 문제 발생 시, 114 고객센터로 문의 바랍니다.");	
	        arrlist.add(outputmap);
    	}
    	
        return arrlist;
    }
    
    
    public ArrayList<NoRecvDetailInfoData> StartDetailInfoParser(String _data)  throws IOException, XmlPullParserException {
        
    	// An ITEM start creates a new NoRecvDetailInfoData and a new field map. Other closing tags
    	// put trimmed text into that map. ITM and INV_AMT closing tags instead go to setArrayItm
    	// and setArrayInvAmt. A DETAIL start and the ITEM closing tag both attach the map and add
    	// the item to the list. The identity check keeps the item from being added twice.
    	LOG.debug(">> StartDetailInfoParser");
    	
    	 ArrayList<NoRecvDetailInfoData> DataList = new ArrayList<NoRecvDetailInfoData>(); 
    	 NoRecvDetailInfoData ListData = new NoRecvDetailInfoData();
    	 HashMap<String, String> output = new HashMap<String, String>();

    	 
    	 XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
         factory.setNamespaceAware(true);
         XmlPullParser xpp = factory.newPullParser();
         xpp.setInput( new StringReader ( _data )  );
         int eventType = xpp.getEventType();
         // Starting from "" rather than null lets the trim() calls below run even if a closing tag
         // comes before any text.
         String text = "";
          
         while (eventType != XmlPullParser.END_DOCUMENT) {
         	 
             if(eventType == XmlPullParser.START_TAG) {
             	String tagName = xpp.getName();

                     if (tagName.equals("ITEM"))
                     {
                    	 ListData = new NoRecvDetailInfoData();
                    	 output = new HashMap<String, String>();
             
                        // Each attribute calls setType, so with several attributes the last
                        // attribute's value is the one kept.
                        for (int i = 0; i < xpp.getAttributeCount(); i++) 
                        {
                        	ListData.setType(xpp.getAttributeValue(i));

                        }
                     }
                     else if (tagName.equals("DETAIL"))
                     {
                    	 ListData.setHashMap(output);
                    	 // The != compares references. For <ITEM><DETAIL/></ITEM>, the DETAIL
                    	 // start adds the item, and the ITEM closing tag finds the same object
                    	 // last in the list and skips it.
                    	 if (DataList.isEmpty() || DataList.get(DataList.size() - 1) != ListData)
                    		 DataList.add(ListData);
                     }
                     
             	
             }
             else if(eventType == XmlPullParser.END_TAG) {
             	String tagName = xpp.getName();
             	
                 if (tagName.equals("ITEM")) 
                 {
                	 ListData.setHashMap(output);
                	 // The total is always the comma-formatted form of 0, whatever the item
                	 // contains.
                	 ListData.setTotal(SpUtil.INSTANCE.insertCommas(String.valueOf(0)));
                	 if (DataList.isEmpty() || DataList.get(DataList.size() - 1) != ListData)
                		 DataList.add(ListData);
                 }
                 else if (tagName.equals("ITM")) {
                	 ListData.setArrayItm(text); 
                 }		
                 else if(tagName.equals("INV_AMT")) {
                	 ListData.setArrayInvAmt(text.trim());
                 }
                 else
                 {
                 	output.put(tagName, text.trim());
                 }
     
             	
                 // Clearing text after every closing tag makes an empty element store "" rather
                 // than the previous element's text.
                 text = "";
             }
              
             else if(eventType == XmlPullParser.TEXT) {
            	 text = xpp.getText();
             }
             
         	 eventType = xpp.next();      	
         }    	 
       
         LOG.debug("End document");

         return DataList;
    }

    public HashMap<String, String> StartMNTagPullParser(String _data)  throws IOException, XmlPullParserException
    {
    	// Maps each closing tag name to the latest text and returns at the first closing mn tag.
    	// For example, <mn><a>1</a><b>2</b></mn> gives {a=1, b=2}. Text is not cleared, so an
    	// empty element takes the previous text, and nested wrapper tags are stored as keys too.
    	LOG.debug(">> StartMNTagPullParser");
    	
    	HashMap<String, String> outputmap = new HashMap<String, String>();   		

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput( new StringReader ( _data )  );
        int eventType = xpp.getEventType();
        String text = null;
            
        while (eventType != XmlPullParser.END_DOCUMENT) {

            if(eventType == XmlPullParser.END_TAG) {
            	String tagName = xpp.getName();
            	if( tagName.equals("mn")) return outputmap;
            	outputmap.put(tagName, text);
            }       
            else if(eventType == XmlPullParser.TEXT) {
            	text = xpp.getText();
            }
              
        	 eventType = xpp.next();
        }
        
        LOG.debug("End document");
    		
        return outputmap;
    }
    

    
    public HashMap<String, String> StartUnPaidInfoPullParser(String _data)  throws IOException, XmlPullParserException
    {
    	// Maps every closing tag name, the root included, to the latest text, and reads to the end
    	// of the document. Repeated tag names overwrite earlier ones, so the last occurrence wins.
    	// Text is never cleared, so an empty element or a wrapper tag takes the previous text,
    	// which may be whitespace.
    	LOG.debug(">> StartUnPaidInfoPullParser");
    	
    	HashMap<String, String> outputmap = new HashMap<String, String>();

    	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput( new StringReader ( _data )  );
        int eventType = xpp.getEventType();
        String text = null;
            
        while (eventType != XmlPullParser.END_DOCUMENT) {

            if(eventType == XmlPullParser.END_TAG) {
            	String tagName = xpp.getName();
            	outputmap.put(tagName, text);     
            }
       
            else if(eventType == XmlPullParser.TEXT) {
            	text = xpp.getText();
            }
                
        	eventType = xpp.next();
        }
        
        LOG.debug("End document");        

        return outputmap;
    }
    
    
    public HashMap<String,ArrayList<BillItemInfoData>> StartSmartBillPullParser(String _data)  throws IOException, XmlPullParserException
    {
    	// Builds a map from page key to a list of BillItemInfoData. A co tag sets a header, and
    	// each p opens a list keyed by that header plus the p attribute. Each type or text element
    	// becomes one item, appended when it closes. The b and i flags decide where the next text
    	// goes: b text goes to setLink, the first text inside i to setNodeValue, and other text
    	// inside a text element to setNodeValue.
    	LOG.debug(">> StartPullParser");
    	
    	HashMap<String, ArrayList<BillItemInfoData>> resultList = new HashMap<String, ArrayList<BillItemInfoData>>();
        
    	String strText= "";
        String strHeaderText= "";
        ArrayList<BillItemInfoData> BillItemInfoDataList = null;  
        BillItemInfoData billItemInfoData = null;  
       
        
        boolean bTextNode =false;
        boolean bBNode =false;
        boolean bINode =false;
  
        HashMap<String, String> attribute = null;
        
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput( new StringReader ( _data )  );
        int eventType = xpp.getEventType();
        
        while (eventType != XmlPullParser.END_DOCUMENT) {
        	 
            if(eventType == XmlPullParser.START_DOCUMENT) {
            }
            else if(eventType == XmlPullParser.START_TAG) {
            	String tagName = xpp.getName();

                
            	if( tagName.equals("co")){
                    // The co, p, type and text elements must each carry at least one attribute,
                    // because getAttributeValue(0) throws IndexOutOfBoundsException when there is
                    // none.
                    strHeaderText = xpp.getAttributeValue(0);
                } else if( tagName.equals("p")){
                	BillItemInfoDataList = new ArrayList<BillItemInfoData>(); 
                    // key of each page: header value of "co" followed by the page attribute
                    strText = strHeaderText + xpp.getAttributeValue(0);
                } else if( tagName.equals("type")){
                	billItemInfoData = new BillItemInfoData();
                	// With bTextNode false, text events directly inside a type element are not
                	// stored as its value.
                	bTextNode = false;
                	 billItemInfoData.setIsTextNode(bTextNode);
                	 billItemInfoData.setNodeType(xpp.getAttributeValue(0));
                } else if ( tagName.equals("text"))	{
                	billItemInfoData = new BillItemInfoData();       
            
                	bTextNode = true;
                	billItemInfoData.setIsTextNode(bTextNode);
                	billItemInfoData.setNodeType(xpp.getAttributeValue(0));
                	
                    // A text item is given every one of its attributes by name when it closes.
                    attribute = new HashMap<String, String>();
                    for( int i=0 ; i< xpp.getAttributeCount() ; i++) {
                    	attribute.put(xpp.getAttributeName(i), xpp.getAttributeValue(i));
                	}
              
                } else if ( tagName.equals("b"))		{
                	bBNode = true;
                } else if ( tagName.equals("i"))		{

                	// attribute is replaced here, so when an i sits inside a text element, both
                	// the i closing tag and the text closing tag attach the i's attributes.
                	attribute = new HashMap<String, String>();
                	
                	int nRow = 0;
                	int nDepth = 0;
                	for( int i=0 ; i< xpp.getAttributeCount() ; i++) {
                		attribute.put(xpp.getAttributeName(i), xpp.getAttributeValue(i));
                		
                		if(xpp.getAttributeName(i).equals("row")){
                			nRow = Integer.parseInt(xpp.getAttributeValue(i));
                		}
                		if(xpp.getAttributeName(i).equals("depth")) {
                			nDepth = Integer.parseInt(xpp.getAttributeValue(i));
                		}

                	}

                	// Row counts for more than depth, so items sort by row and then by depth while
                	// depth stays below 1000. For example, row 3 and depth 2 give "3002". A
                	// missing attribute counts as 0, and a non-numeric one makes parseInt throw
                	// NumberFormatException.
                	String sortvalue = String.valueOf(nRow * 1000 + nDepth);
                	attribute.put("nSortValue",sortvalue);

                	bINode = true;
                }     
            }
            else if(eventType == XmlPullParser.END_TAG) {
            	 String tagName = xpp.getName();
            	 
                 if ( tagName.equals("p"))
                 {
                	 // A later p with the same key replaces the earlier list in the map.
                	 resultList.put(strText, BillItemInfoDataList);
                 }

                 else if(tagName.equals("type")){
                	 // A type element must sit inside a p, because the list is created only at a p
                	 // start.
                	 BillItemInfoDataList.add(billItemInfoData);
                 }
                 else if (tagName.equals("text"))	{
                	 billItemInfoData.setAttribute(attribute);
                     BillItemInfoDataList.add(billItemInfoData);
                     bTextNode = false;
                 } 
                 else if ( tagName.equals("b"))		{
                	 bBNode = false;
                 } 
                 else if ( tagName.equals("i"))		{
                	 // If no text arrived inside i, bINode is still true, so the value is set to
                	 // an empty string rather than left unset.
                	 billItemInfoData.setAttribute(attribute);
                	 if(bINode == true){
                		 billItemInfoData.setNodeValue("");
                		 bINode = false;
                	 }
                  }
                 
            
            }        
            else if(eventType == XmlPullParser.TEXT) {
            	String text = xpp.getText();
            	LOG.debug("++ evnet data: " + text);

            	// b is checked first, so text inside b goes to the link even when i or text is
            	// open.
            	if(bBNode== true){
            		billItemInfoData.setLink(text);
                 }
            	else if(bINode == true){
            		billItemInfoData.setNodeValue(text);
            		// Clearing the flag means only the first text event inside i sets the value.
            		bINode = false;
            	}
            	else if(bTextNode == true){
            		billItemInfoData.setNodeValue(text);
            	}
            }
            
        	eventType = xpp.next();
        }
        
        		
        return resultList;
    }
    
    public ArrayList<JoinAbleChkData> StartJoinAbleChk(String _data) throws IOException, XmlPullParserException
    {
    	 // Each closing LIST tag appends the current JoinAbleChkData and starts a new one. The
    	 // field tags before it fill the object through its setters, using the latest text. Tags
    	 // that are not listed are ignored. Text is never cleared, so an empty field element takes
    	 // the previous text.
    	 LOG.debug(">> StartJoinAbleChk");
    	
    	 ArrayList<JoinAbleChkData> DataList = new ArrayList<JoinAbleChkData>(); 
    	 JoinAbleChkData ListData = new JoinAbleChkData();
    	 HashMap<String, String> output = new HashMap<String, String>();

    	 
    	 XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
         factory.setNamespaceAware(true);
         XmlPullParser xpp = factory.newPullParser();
         xpp.setInput( new StringReader ( _data )  );
         LOG.debug("StartJoinAbleChk xpp "+xpp);
         int eventType = xpp.getEventType();
         LOG.debug("StartJoinAbleChk eventType "+eventType);
         String text = null;
          
         while (eventType != XmlPullParser.END_DOCUMENT) 
         {
        	 if(eventType == XmlPullParser.END_TAG) {
             	String tagName = xpp.getName();

               
             	LOG.debug(">> receiveJoinAbleChk   text  "+tagName);
             	
                 if (tagName.equals("LIST")) {
                	

                	 // An object is returned only if a LIST tag closes after its fields; fields
                	 // after the last closing LIST tag are dropped.
                	 DataList.add(ListData);
                	 ListData = new JoinAbleChkData();
                 }
                 else if( tagName.equals("ACNT_NUM")){
                	 ListData.setStrAcntNum(text); 
                 }
                 else if( tagName.equals("CO_CL_CD")){;
                	 ListData.setStrCoClCd(text); 
                 }
                 else if( tagName.equals("BAS_ADDR")){;
                	 ListData.setStrBasAddr(text); 
                 }
                 else if( tagName.equals("DTL_ADDR")){
                	 ListData.setStrDtlAddr(text); 
                 }
                 else if( tagName.equals("DTL_ADDR")){
                	 ListData.setStrDtlAddr(text); 
                 }
                 else if( tagName.equals("LIST_SVC_NUM")){
                	 ListData.setStrListSvcNum(text); 
                 }
                 else if( tagName.equals("SVC_CD")){
                	 ListData.setStrSvcCd(text); 
                 }
                 else if( tagName.equals("SVC_DS")){
                	 ListData.setStrSvcDs(text); 
                 }
                 else if( tagName.equals("SVC_CNT")){
                	 ListData.setStrSvcCnt(text); 
                 }
                 else if( tagName.equals("BILL_ISUE_TYP_CD")){
                	 ListData.setStrBillIsueTypCd(text); 
                 }
                 else if( tagName.equals("JOINABLE_YN")){
                	 ListData.setStrJoinAbleYN(text); 
                 }
                 else if( tagName.equals("REP_SVC_CD")){
                	 ListData.setStrRepSvcCd(text); 
                 }
                 
         	
        	 }
        	 else if(eventType == XmlPullParser.TEXT) {
            	 text = xpp.getText();
             }
            
         	eventType = xpp.next();
         }
         
         return DataList;
    }
    
public ArrayList<GetAcntNumData> StartGetAcntNum(String _data) 
    {
    	 // Follows the same LIST-per-row pattern as StartJoinAbleChk, filling GetAcntNumData from
    	 // its own set of field tags. It declares no checked exceptions: every failure is caught,
    	 // so the caller cannot tell a parse error from a short response.
    	 LOG.debug(">> StartGetAcntNum");
    	 
    	 ArrayList<GetAcntNumData> DataList = new ArrayList<GetAcntNumData>(); 
    	 GetAcntNumData ListData = new GetAcntNumData();
    	 HashMap<String, String> output = new HashMap<String, String>();

    	 try{
    		 XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    		 factory.setNamespaceAware(true);
    		 XmlPullParser xpp = factory.newPullParser();
    		 xpp.setInput( new StringReader ( _data )  );
    		 LOG.debug("StartJoinAbleChk xpp "+xpp);
    		 int eventType = xpp.getEventType();
    		 LOG.debug("StartGetAcntNum eventType "+eventType);
    		 String text = null;
          
    		 while (eventType != XmlPullParser.END_DOCUMENT) 
    		 {
    			
    			 
    			 if(eventType == XmlPullParser.END_TAG) {
    				 String tagName = xpp.getName();


    				 LOG.debug(">> StartGetAcntNum   text  "+tagName);

    				 if (tagName.equals("LIST")) {


    					 // Rows are appended only at a closing LIST tag, so after an error the
    					 // result holds only the rows whose LIST closed before it.
    					 DataList.add(ListData);
    					 ListData = new GetAcntNumData();
    				 }
    				 else if( tagName.equals("ACNT_NUM")){
    					 ListData.setStrAcntNum(text); 
    				 }
    				 else if( tagName.equals("CO_CL_CD")){;
    				 ListData.setStrCoClCd(text); 
    				 }
    				 else if( tagName.equals("REP_SVC_NUM")){;
    				 ListData.setStrRepSvcNum(text); 
    				 }
    				 
    				 else if( tagName.equals("SVC_CD")){;
    				 ListData.setStrSvcCd(text); 
    				 }
    				 else if( tagName.equals("SVC_TYPE")){;
    				 ListData.setStrSvcType(text); 
    				 }
    				 else if( tagName.equals("SVC_CNT")){;
    				 ListData.setStrSvcCnt(text); 
    				 }
    				 else if( tagName.equals("REP_SVC_MGMT_NUM")){;
    				 ListData.setStrRepMgmtNum(text); 
    				 }
    				 else if( tagName.equals("FMLY_YN")){;
    				 ListData.setStrFmlyYN(text); 
    				 }

    			 }else if(eventType == XmlPullParser.TEXT) {
    				 text = xpp.getText();
    			 }
    			 eventType = xpp.next();

    		 }
    	 } catch (Exception e){
    		 // The stack trace is printed and the loop ends; execution falls through to return the
    		 // rows collected so far.
    		 e.printStackTrace();
    	 }
    	 
    	 return DataList;
    }    

    
}
