/*
 * Retrofit endpoint list. Each method POSTs a String body to a path resolved against the base URL
 * set in PocketMobileServiceHelper and yields the response body as a String.
 */
package com.skt.smartbill.network;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PocketMobileService
{
    @POST("main.do")                            // 서버 확인 요청
    Call<String> testRetrofit(@Body String body);

    @POST("getNtsNo.do")                        // 국세청 사업자번호 조회
    Call<String> getNtsNo(@Body String body);

    @POST("svc/regCustNPKI.do")                 // 고객등록
    Call<String> regCustNPKI(@Body String body);

    @POST("svc/mainInfo.do")                    // 메인화면 정보 요청
    Call<String> mainInfo(@Body String body);

    @POST("svc/storeInfo.do")                    // 상점정보
    Call<String> storeInfo(@Body String body);
}
