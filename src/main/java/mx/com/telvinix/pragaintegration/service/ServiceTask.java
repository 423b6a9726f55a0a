/*
 * Performs one HTTP call off the main thread and reports the outcome through a ServiceCallback.
 * doInBackground sends either a JSON POST with a bearer token or a plain GET, collecting the body
 * into the response field. onPostExecute runs on the main thread and turns that field into onError
 * or onSuccess, ignoring the value doInBackground returns.
 */
package mx.com.telvinix.pragaintegration.service;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import mx.com.telvinix.pragaintegration.config.ConfigurationStorage;
import mx.com.telvinix.pragaintegration.enums.ConnectionType;
import mx.com.telvinix.pragaintegration.enums.PragaErrorMessage;
import mx.com.telvinix.pragaintegration.utilities.Constants;
import mx.com.telvinix.pragaintegration.utilities.PragaUtils;

public class ServiceTask extends AsyncTask implements Constants {

    private String payload, baseUrl, path, response;
    private ServiceCallback callback;
    private ConnectionType connectionType;
    private ConfigurationStorage configuration;

    public ServiceTask(String payload, String path, String baseUrl, ConnectionType connectionType, ServiceCallback callback, ConfigurationStorage configuration){
        PragaUtils.log("Se somete post \n" +baseUrl+"\n"+path);
        this.payload= payload;
        this.baseUrl= baseUrl;
        this.callback= callback;
        this.connectionType= connectionType;
        this.path= path;
        this.configuration= configuration;

        // Starts empty so that POST can append with +=; if nothing is read it stays empty, which
        // onPostExecute reports as PRAGA_E002.
        response= "";
    }


    @Override
    protected Object doInBackground(Object[] params) {
        OutputStreamWriter wr= null;
        BufferedReader rd= null;
        try{
            if(connectionType== ConnectionType.POST){
                // Joins baseUrl and path unchanged, so any separating slash has to come from one
                // of them.
                URL url= new URL(baseUrl+path);
                URLConnection conn= url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Authorization", "Bearer " + configuration.getToken());
                wr= new OutputStreamWriter(conn.getOutputStream());
                wr.write(payload);
                wr.flush();
                rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line= "";
                // Appends the lines with their line breaks dropped.
                while ((line = rd.readLine()) != null) {
                    response+= line;
                }
            }else if(connectionType== ConnectionType.GET){
                URL url= new URL(baseUrl+path);
                URLConnection conn= url.openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                // Keeps only the first line; an empty body makes readLine return null, which also
                // ends as PRAGA_E002.
                response= rd.readLine();
                rd.close(); rd= null;
                return response;
            }
        }catch (Exception e){e.printStackTrace();}
        finally {
            // Each stream is closed in its own try, so a failing close neither skips the other
            // close nor escapes.
            if(wr!= null){try{wr.close();}catch (Exception e){e.printStackTrace();}}
            if(rd!= null){try{rd.close();}catch (Exception e){e.printStackTrace();}}
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        PragaUtils.log("ServiceHelper response "+ response);
        // Checks in order: null or empty gives PRAGA_E002, text containing the service's fixed
        // error sentence gives PRAGA_E003, and anything else goes to onSuccess unparsed.
        // Exceptions in doInBackground are only printed, so they usually arrive here as an empty
        // response.
        if(response == null || response.equals(""))
            callback.onError(PragaErrorMessage.PRAGA_E002);
        else if(response.contains("Ha ocurrido un error al procesar su solicitud."))// error de servicio
            callback.onError(PragaErrorMessage.PRAGA_E003);
        else
            callback.onSuccess(response);
    }
}
