/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): turns the protocol
 * messages into JSON and back, handing on to Gson.
 */
package com.evneto.khenshin.protocol;

import com.google.gson.Gson;

public final class Converter {
    private static final Gson GSON = new Gson();

    private Converter() {}

    public static OperationRequest OperationRequestFromJsonString(String json) { return GSON.fromJson(json, OperationRequest.class); }
    public static AuthorizationRequest AuthorizationRequestFromJsonString(String json) { return GSON.fromJson(json, AuthorizationRequest.class); }
    public static FormRequest FormRequestFromJsonString(String json) { return GSON.fromJson(json, FormRequest.class); }
    public static OpenAuthorizationApp OpenAuthorizationAppFromJsonString(String json) { return GSON.fromJson(json, OpenAuthorizationApp.class); }
    public static GeolocationRequest GeolocationRequestFromJsonString(String json) { return GSON.fromJson(json, GeolocationRequest.class); }
    public static OperationFailure OperationFailureFromJsonString(String json) { return GSON.fromJson(json, OperationFailure.class); }
    public static OperationInfo OperationInfoFromJsonString(String json) { return GSON.fromJson(json, OperationInfo.class); }
    public static OperationSuccess OperationSuccessFromJsonString(String json) { return GSON.fromJson(json, OperationSuccess.class); }
    public static OperationWarning OperationWarningFromJsonString(String json) { return GSON.fromJson(json, OperationWarning.class); }
    public static OperationMustContinue OperationMustContinueFromJsonString(String json) { return GSON.fromJson(json, OperationMustContinue.class); }
    public static ProgressInfo ProgressInfoFromJsonString(String json) { return GSON.fromJson(json, ProgressInfo.class); }
    public static Translations TranslationsFromJsonString(String json) { return GSON.fromJson(json, Translations.class); }
    public static SiteOperationComplete SiteOperationCompleteFromJsonString(String json) { return GSON.fromJson(json, SiteOperationComplete.class); }

    public static String OperationResponseToJsonString(OperationResponse value) { return GSON.toJson(value); }
    public static String FormResponseToJsonString(FormResponse value) { return GSON.toJson(value); }
    public static String GeolocationResponseToJsonString(GeolocationResponse value) { return GSON.toJson(value); }
}
