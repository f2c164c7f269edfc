/*
 * A console entry point that prints a start banner, asks DRInterfaceService for the RECEIPT_LIST
 * page URL and prints it. On failure it prints the exception message after an ERR prefix.
 */
package com.melteto.receiptlinklib;

public class MainTest
{

	public static void main(String[] args) 
	{
		System.out.println("전자영수증 실행모듈......");

		try {
			DRInterfaceService service  = new DRInterfaceService();
			String result = service.GetUiPageInfo("RECEIPT_LIST", "1234");
			System.out.println(String.valueOf(result));
		} catch (Exception e) {
			System.out.println(new StringBuffer("ERR ::: ").append(String.valueOf(e.getMessage())).toString());
		}
	}

}
