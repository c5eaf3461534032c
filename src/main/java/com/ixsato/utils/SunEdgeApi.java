/*
 * Client for a remote HTTP JSON service that first gets an authorization token from a username and
 * password, then posts per-device date markers for a site to fetch readings. tokenGeneration
 * caches each token it receives in the instance. dataFetching reuses that cached token when its
 * caller passes a blank one, and it retries once with a fresh token when the token has expired.
 * The cached token is mutable state with no locking.
 */
package com.ixsato.utils;

import com.google.gson.JsonObject;
import com.mysql.cj.core.util.StringUtils;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SunEdgeApi extends ApiCaller {
    private static final Logger logger = LoggerFactory.getLogger(SunEdgeApi.class);

    private static final String urlApiTokenGeneration = "https://sai.sunedge.com.tw/japi/api/token";
    private static final String urlApiDataFetching = "https://sai.sunedge.com.tw/japi/raw/datafor3";

    private String apiUsername;
    private String apiPassword;

    /**
     * Holds the last token returned by a successful tokenGeneration. It stays null until then, and
     * a later failed token request does not clear it.
     */
    private String authorizationToken = null;


    public SunEdgeApi(String username, String password)
    {
        this.apiUsername = username;
        this.apiPassword = password;
    }

    /**
     * Posts the credentials with a null token. Returns null when there is no response, when
     * "Result" is missing or false, or when "token" is missing. Only a returned token replaces
     * authorizationToken.
     */
    public String tokenGeneration() {
        String token = null;
        //call POST: JSON str -> {"username":"abc", "password":"xxx"}
        JsonObject reqBody = new JsonObject();
        reqBody.addProperty("username", apiUsername);
        reqBody.addProperty("password", apiPassword);
        JsonObject resp = call(urlApiTokenGeneration, null, reqBody);
        if (resp == null) {
            logger.warn("No response for TokenGeneration!");
        }
        else {
            if (resp.has("Result") && resp.get("Result").getAsBoolean()) {
                if (resp.has("token")) {
                    token = resp.get("token").getAsString();

                    authorizationToken = token;
                }
            }
        }
        return token;
    }

    /**
     * Appends one {"id":..., "date_int":...} object per map entry, in map iteration order, into an
     * array the caller has already opened with '['. A comma is added only when the builder ends
     * with '}', so the first entry follows '[' directly and an empty map leaves "[]". A value that
     * does not parse as a long throws NumberFormatException, and parsing normalises the value,
     * e.g. "007" is written as 7.
     */
    private void appendDeviceAndDateInt(StringBuilder sbDevices, Map<String, String> deviceMap)
    {
        for (Map.Entry<String, String> entry : deviceMap.entrySet()) {
            String deviceId = entry.getKey(); //deviceId
            long dateInt = Long.parseLong(entry.getValue());   //dateInt

            // separate from the previous device entry
            if (sbDevices.charAt(sbDevices.length()-1) == '}') {
                sbDevices.append(",");
            }
            sbDevices.append(String.format("{\"id\":\"%s\", \"date_int\":%s}",
                                    deviceId, dateInt));
        }
    }

    //dataFetching
    /*{"hid":387,
       "inv_dint":[{"id":"T109003425","date_int":1625158750},
                   {"id":"T109003418","date_int":1625158750},
                   {"id":"T109003401","date_int":1625158750}
                  ],
       "temp_dint":[{"id":"W264205","date_int":1625158706},
                    {"id":"W264208","date_int":1625158706}
                   ],
       "r_dint":[{"id":"W264190","date_int":1625158706},
                 {"id":"W264191","date_int":1625158706},
                 {"id":"W264192","date_int":1625158706}
                 ]
     }*/

    public JsonObject dataFetching(String token, String siteHid, Map<String, String> dMapInv,
                                    Map<String, String> dMapTemp, Map<String, String> dMapR)
    {
        JsonObject resp = null;

        //call POST: JSON str -> {'hid':387, 'inv_dint':[{'id': INV_ID, 'date_int':71281622}]}
        StringBuilder sbDevices = new StringBuilder();
        // siteHid is written unquoted, so "387" yields {"hid":387.
        sbDevices.append(String.format("{\"hid\":%s", siteHid));
        // A null map leaves its array out entirely, while an empty map still sends an empty array.
        if (dMapInv != null) {
            sbDevices.append(", \"inv_dint\":[");
            appendDeviceAndDateInt(sbDevices, dMapInv);
            sbDevices.append("]");
        }
        if (dMapTemp != null) {
            sbDevices.append(", \"temp_dint\":[");
            appendDeviceAndDateInt(sbDevices, dMapTemp);
            sbDevices.append("]");
        }
        if (dMapR != null) {
            sbDevices.append(", \"r_dint\":[");
            appendDeviceAndDateInt(sbDevices, dMapR);
            sbDevices.append("]");
        }
        sbDevices.append("}");

        String body = sbDevices.toString();
        JsonObject reqBody = toJsonObject(body);

        // A blank caller token falls back to the cached token; a new token is requested only when
        // nothing is cached.
        if (StringUtils.isEmptyOrWhitespaceOnly(token)) {
            if (StringUtils.isNullOrEmpty(authorizationToken)) {
                token = tokenGeneration();
            }
            else {
                token = authorizationToken;
            }
        }
        resp = call(urlApiDataFetching, token, reqBody);
        if (resp == null) {
            // With no response, the inherited status checks choose between one retry with a new
            // token, a warning about the site id, or a plain warning. In the last two cases the
            // null response is returned.
            if (this.isTokenExpired()) {
                logger.warn("Regenerate token because it's expired!");
                //token expired -> regenerate token and call again
                token = tokenGeneration();
                logger.debug("Token regenerated and call again...");
                resp = call(urlApiDataFetching, token, reqBody);
            }
            else if (this.isInvalidHid()) {
                logger.warn("Hid invalid: {}", siteHid);
            }
            else {
                logger.warn("No response for DataFetching!");
            }
        }
        else {
            // A reply carrying the message "token expired." also causes exactly one regeneration
            // and retry. The retried reply is returned without being checked again.
            if (resp.has("Message") && resp.get("Message").getAsString().equals("token expired.")) {
                logger.warn("Regenerate token because message shows it's expired!");
                //token expired -> regenerate token and call again
                token = tokenGeneration();
                logger.debug("Token regenerated and call again...");
                resp = call(urlApiDataFetching, token, reqBody);
            }
        }
        return resp;
    }

}
