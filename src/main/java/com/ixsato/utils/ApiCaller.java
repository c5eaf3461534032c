package com.ixsato.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mysql.cj.core.util.StringUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Executes API calls
 */
public class ApiCaller {

    static private final Logger logger = LoggerFactory.getLogger(ApiCaller.class);

    static {
        enableSSLVerification();  // check SSL certificates and host names
    }

    private int responseCode;   // 200, 401 etc
    private boolean tokenExpired = false;  // true if "HTTP response code: 401 (Unauthorized)"
    private boolean invalidHid = false;  // true if the response is "invalid hid"

    public int getResponseCode() {
        return this.responseCode;
    }

    public boolean isTokenExpired() {
        return this.tokenExpired;
    }
    
    public boolean isInvalidHid() {
        return this.invalidHid;
    }

    // check SSL certificates and host names against the JVM's trust store (javax.net.ssl.trustStore)
    private static void enableSSLVerification() {
        // Install the JVM's default trust managers, which validate certificate chains
        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("SSL");
            sc.init(null, null, new SecureRandom());
            
        } catch (NoSuchAlgorithmException ex) {
            logger.error("enableSSLVerification():", ex);
        } catch (KeyManagementException e) {
            logger.error("enableSSLVerification():", e); 
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

        // Create a host name verifier for the hosts that the certificate does not name:
        // it is asked only after that check failed, and refuses them
        HostnameVerifier certifiedHostsOnly = new HostnameVerifier() {
            public boolean verify(String hostname, SSLSession session) {
                return false;
            }
        };
        // Install the host verifier
        HttpsURLConnection.setDefaultHostnameVerifier(certifiedHostsOnly);

    }  // enableSSLVerification()

    
    /**
     *  Convert JSON string to JSONObject
     * 
     * @param jsonStr  JSON String
     * @return 1. JSONObject if jsonStr is valid; 2. null if error;
     */
    protected JsonObject toJsonObject(String jsonStr) {
    	
        JsonObject jsonObj = null;
        
        try {
        	
        	JsonParser parser = new JsonParser();
        	jsonObj = parser.parse(jsonStr).getAsJsonObject();
        	
        	// release object
        	parser = null;
            
        } catch (Exception ex) {
            logger.error("toJsonObject():", ex);
        }

        return jsonObj;

    }  // toJsonObject()
    
    /**
     * API call with POST method
     * 
     * @param apiUrl  API URL to call
     * @param token  Bearer token; not sent if empty
     * @param reqBody  Req Body as JSON object
     * @return Json Object; null->response error!
     */
    protected JsonObject call(String apiUrl, String token, JsonObject reqBody) {

        JsonObject response = null;

        tokenExpired = false;
        invalidHid = false;

        HttpsURLConnection con = null;
        String respStr = null;

        try {
        	
            URL url = new URL(apiUrl);
            con = (HttpsURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json");

            if (!StringUtils.isEmptyOrWhitespaceOnly(token)) {
                con.setRequestProperty("Authorization", String.format("Bearer %s", token));
                logger.debug("ReqToken-> (set)");
            }

            // Write Req Body - output parameters
            con.setDoOutput(true);
            logger.debug("ReqBody-> {}", reqBody);

            DataOutputStream dos = null;
            try {
                dos = new DataOutputStream(con.getOutputStream());
                dos.write(reqBody.toString().getBytes(Charset.forName("UTF-8")));

                dos.flush();
                
            } finally {
                if (dos != null) {
                    dos.close();
                    dos = null;
                }
            }

            // Get API response
            InputStream is = null;
            InputStreamReader isr = null;
            BufferedReader br = null;
            String line = null;
            StringBuilder sb = new StringBuilder();

            try {
                is = con.getInputStream();
                responseCode = con.getResponseCode();  // 200 etc

                isr = new InputStreamReader(is, StandardCharsets.UTF_8);
                br = new BufferedReader(isr);

                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                respStr = sb.toString();
                if (respStr.equalsIgnoreCase("invalid hid")) {
                    invalidHid = true;
                } else {
                	JsonParser parser = new JsonParser();
                	// parse into JSON object
                	response = parser.parse(respStr).getAsJsonObject();
                	parser = null;
                }
                                
            } finally { // Close the readers and streams
                if (br != null) {
                    br.close();
                    br = null;
                }
                if (isr != null) {
                    isr.close();
                    isr = null;
                }
                if (is != null) {
                    is.close();
                    is = null;
                }
            }

        } catch (MalformedURLException ex) {
            logger.error("call().newURL: ", ex);

        } catch (IOException e) {

            // Check if response error
            try {
                responseCode = con.getResponseCode();
                logger.error("call().IOException: ResponseCode {}", responseCode);
            } catch (IOException ex) {
                System.out.print("getResponseCode" + ex.toString());
            }

            logger.debug("Resp-> {}", respStr);

            String errStr = e.toString();
            if (errStr.contains("Server returned HTTP response code: 401 for URL:")) {
                tokenExpired = true;
                logger.warn("call().getInputStream: Server returned HTTP response code: 401 (Unauthorized)... token expired?");
            } else {
                logger.error("call().openConnection/getInputStream: ", e);
            }

        } catch (Exception ex) {
            logger.error("call(): ", ex);
        }

        return response;

    }  // call()

} // ApiCaller
