/*
 * Retrofit interface for the company endpoints. Each method takes a full address through @Url, and
 * the two POST calls send form-encoded fields.
 */
package com.jalnoren.service;

import com.jalnoren.bean.OpenTypeBean;
import com.jalnoren.bean.RequestKeyBean;
import com.jalnoren.bean.ResourceUrlBean;
import com.jalnoren.bean.ThirdPartyADBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 公司接口；地址都是完整地址
 */
public interface ApiService {

    @GET
    Call<ResourceUrlBean> getResourceUrl(@Url String url);

    /**
     * The five string parameters after the address are sent as the form fields named in their
     * annotations.
     */
    @FormUrlEncoded
    @POST
    Call<OpenTypeBean> getOpenTypes(@Url String url, @Field("type") String type, @Field("appId") String appId,
                                    @Field("appKey") String appKey, @Field("languageId") String languageId,
                                    @Field("manufacturer") String manufacturer);

    /**
     * ping gets the reply body as a String.
     */
    @GET
    Call<String> ping(@Url String url);

    @GET
    Call<ThirdPartyADBean> getThirdPartyBanner(@Url String url);

    /**
     * Sends only type and appKey as form fields.
     */
    @FormUrlEncoded
    @POST
    Call<RequestKeyBean> getRequestKey(@Url String url, @Field("type") String type, @Field("appKey") String appKey);
}
