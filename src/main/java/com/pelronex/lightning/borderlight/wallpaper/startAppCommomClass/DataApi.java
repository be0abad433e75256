package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The wallpaper server's calls; each carries the HMAC signature of its own fields as "hash". */
public interface DataApi {

    /** Signed over langCode + email + userName. */
    @FormUrlEncoded
    @POST("api/register")
    Call<LoginResponse> registerByEmail(@Field("hash") String hash, @Field("user_name") String userName,
                                        @Field("email") String email, @Field("lang_code") String langCode,
                                        @Field("photo") String photo);

    /** Signed over id + query + page + type + seed + token. */
    @FormUrlEncoded
    @POST("api/feed")
    Call<MemeResponse> getDataFeed(@Field("hash") String hash, @Field("id") String id, @Field("token") String token,
                                   @Field("lang_code") String langCode, @Field("page") int page, @Field("seed") long seed,
                                   @Field("query") String query, @Field("type") String type, @Field("cat_id") int catId);

    /** Signed over id + action + postId. */
    @FormUrlEncoded
    @POST("api/action")
    Call<ActionResponse> postMemeAction(@Field("hash") String hash, @Field("id") String id,
                                        @Field("token") String token, @Field("post_id") int postId,
                                        @Field("action") String action);
}
