/*
 * Exposes receipt service operations as one facade over a DRWebservice instance. Every method
 * except two passes its arguments unchanged to a ws_ method, and each catch block only rethrows,
 * so callers see the same exception. SetCreateReceiptProc fills five extra positions with empty
 * strings. GetUiPageInfo builds most page URLs locally from ComUtils.DomainInfo and calls the web
 * service only for page names it does not recognise.
 */
package com.melteto.receiptlinklib;

import org.ksoap2.serialization.SoapObject;

public class DRInterfaceService 
{
  /**
   * Created once per facade object; every method below goes through this one instance.
   */
  DRWebservice drWebService = new DRWebservice();

  public String GetAuthCode()  throws Exception
  {
    try
    {
      return drWebService.ws_GetAuthCode();  
    }
    catch (Exception e)
    {
      throw e;
    }
  }

  /// <summary>
	/// 전자영수증 고객 푸시설정을 확인하기 위한 API
	/// </summary>
  public int GetNotiPopConfig(String customerID, String eventGb)  throws Exception
  {
    try
    {
      return drWebService.ws_GetNotiPopConfig(customerID, eventGb);
    }
    catch (Exception e)
    {
      throw e;
    }
  }
  
  public CardCompClass GetPhoneToCardComp(String storeCode)  throws Exception
  {
    try
    {
      return drWebService.ws_GetPhoneToCardComp(storeCode);
    }
    catch (Exception e)
    {
      throw e;
    }
  }

  /**
   * Takes no filter and returns the raw string result, whereas GetPhoneToCardComp returns a
   * CardCompClass.
   */
  public String GetPhoneToCardCompAllResult()  throws Exception
  {
    try
    {
      return drWebService.ws_GetPhoneToCardCompAllResult();
    }
    catch (Exception e)
    {
      throw e;
    }
  }

  /**
   * The count comes back as a String, so callers must parse it themselves.
   */
  public String GetReceiptCount(String customerID, String BusinescardId, String BusinessUserKey)  throws Exception
  {
    try
    {
      return drWebService.ws_GetReceiptCount(customerID, BusinescardId, BusinessUserKey);
    }
    catch (Exception e)
    {
      throw e;
    }
  }

  /// <summary>
	/// 화면 전환용 Url링크 생성 API
	/// </summary>
	/// <returns>URL정보(String)</returns>
  public String GetUiPageInfo(String pageName, String pageValue)  throws Exception
  {
  	try
  	{
  		// Matching trims and upper-cases pageName, so " receipt_list " selects RECEIPT_LIST. A
  		// null pageName throws NullPointerException, which the catch rethrows.
  		if (pageName.trim().toUpperCase().equals("RECEIPT_POPUP_VIEW"))
    {
  			// Each local branch returns DomainInfo plus a fixed path and ignores pageValue, so
  			// reassigning DomainInfo at run time changes every URL built here.
  			return new StringBuffer(String.valueOf(ComUtils.DomainInfo)).append("/skui/front/skt_receipt_popup_view.aspx").toString();
  		}  
  		else if (pageName.trim().toUpperCase().equals("RECEIPT_POPUP_VIEW2"))	
    {
  			// Names are compared for exact equality, so RECEIPT_POPUP_VIEW never matches
  			// RECEIPT_POPUP_VIEW2.
  			return new StringBuffer(String.valueOf(ComUtils.DomainInfo)).append("/skui/front/skt_receipt_popup_view_new.aspx").toString();
  		}
  		else if (pageName.trim().toUpperCase().equals("RECEIPT_LIST"))	
    {
  			return new StringBuffer(String.valueOf(ComUtils.DomainInfo)).append("/skui/front/skt_receipt_list.aspx").toString();
  		}  		
  		else if (pageName.trim().toUpperCase().equals("RECEIPT_CALENDER"))	
    {
  			return new StringBuffer(String.valueOf(ComUtils.DomainInfo)).append("/skui/front/skt_receipt_calender.aspx").toString();
  		}
  		else if (pageName.trim().toUpperCase().equals("RECEIPT_SEARCH"))	
    {
  			return new StringBuffer(String.valueOf(ComUtils.DomainInfo)).append("/skui/front/skt_receipt_search.aspx").toString();
  		}
  		else if (pageName.trim().toUpperCase().equals("RECEIPT_VIEW"))	
    {
  			return new StringBuffer(String.valueOf(ComUtils.DomainInfo)).append("/skui/front/skt_receipt_view.aspx").toString();
  		}
      else if (pageName.trim().toUpperCase().equals("CATEGORY_VIEW")) 
      {
        return new StringBuffer(String.valueOf(ComUtils.DomainInfo)).append("/skui/front/skt_category_view.aspx").toString();
      }
      else if (pageName.trim().toUpperCase().equals("CARD_LIST_VIEW")) 
      {
        return new StringBuffer(String.valueOf(ComUtils.DomainInfo)).append("/skui/front/skt_cardlist_view.aspx").toString();
      }
  		else if (pageName.trim().toUpperCase().equals("REPORT_DOWN"))	
    {
  			// REPORT_DOWN points under /skui/process rather than /skui/front.
  			return new StringBuffer(String.valueOf(ComUtils.DomainInfo)).append("/skui/process/report_receipt_detail.aspx").toString();
  		}
      else if (pageName.trim().toUpperCase().equals("TOKEN_API_URL"))
      {
        // TOKEN_API_URL is the only name that ignores DomainInfo and returns a fixed absolute
        // address.
        return "https://token-api.example/user-info/";
      }
  		else
  		{
  			// Any other name, including an empty one, is resolved by the web service, with
  			// pageValue passed along.
  			return drWebService.ws_GetUiPageInfo(pageName, pageValue);
  		}
  	}
  	catch (Exception e)
  	{
  		throw e;
  	}
  }
  
  public String SetCreateReceiptProc(String TranId, String BusinessUserKey, String PaymentKey, String StoreCode, String PaymentDate, String SaleAmount, String AllPayChannel, String PaymentDevice, String MappingKey, 
      String CorporationCode, String BusinessCardId, String BusinessUserId)  throws Exception
  {
    try
    {
      // Argument order matters here. Twelve caller values plus five empty strings make seventeen
      // arguments: four empty strings come right after TranId and one sits between CorporationCode
      // and BusinessCardId. Swapping any two of these same-typed strings would still compile but
      // send the wrong fields.
      return drWebService.ws_CreateDigitalReceiptProc(TranId, "", "", "", "", BusinessUserKey, PaymentKey, StoreCode, PaymentDate, SaleAmount, AllPayChannel, PaymentDevice, MappingKey, 
          CorporationCode, "", BusinessCardId, BusinessUserId);
    }
    catch (Exception e)
    {
      throw e;
    }
  }

  /// <summary>
	/// 전자영수증 고객 푸시설정을 입력하기 위한 API
	/// </summary>
	/// <returns>처리결과(숫자형)</returns>
  public int SetNotiPopConfig(String customerID, String eventGb, String onOff)  throws Exception
  {
    try
    {
      return drWebService.ws_SetNotiPopConfig(customerID, eventGb, onOff);
    }
    catch (Exception e)
    {
      throw e;
    }
  }

  /// <summary>
	/// 영수증 열림 전송 입력하기 위한 API
	/// </summary>
	/// <param name="tranId">체크처리 거래번호</param>
	/// <returns>처리결과(숫자형)</returns>
  public int SetReceiptCloseConfig(String customerID, String tranId)
    throws Exception {
    try {
      // Forwards to ws_GetReceiptCloseConfig, passing customerID and then tranId, and returns its
      // integer result unchanged.
      return drWebService.ws_GetReceiptCloseConfig(customerID, tranId);
    }
    catch (Exception e) {
      throw e;
    }
  }

  /// <summary>
	/// 전자영수증 열림 여부에 따른 통계용 업데이트
	/// </summary>
	/// <param name="Corporation_code">제휴사 코드</param>
	/// <param name="managementNumber">사업장 코드</param>
  /// <param name="systemkey">연동 고유 키</param>
  public int SetReceiptSendInfo(String Corporation_code, String managementNumber, String systemkey) throws Exception
  {
    try
    {
      return drWebService.ws_SetReceiptSendInfo(Corporation_code, managementNumber, systemkey);
    }
    catch (Exception e)
    {
      throw e;
    }
  }

  public String TokenToCustIDInfo(String token)  throws Exception
  {
  	try
  	{
  		return drWebService.ws_TokenToCustIDInfo(token);
  	}
  	catch (Exception e)
  	{
  		throw e;
  	}
  }
 
  public SoapObject getDataTable(SoapObject strParam)  throws Exception
  {   
    try
    {
      // Takes and returns ksoap2 SoapObject values, so building the request and reading the
      // response are left to the caller.
      return drWebService.ws_GetDataTable(strParam);
    }
    catch (Exception e)
    {
      throw e;
    } 
  }
}
