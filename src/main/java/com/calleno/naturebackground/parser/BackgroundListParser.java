/*
 * Fetches background lists from fixed XML endpoints over HTTP and turns them into lists of pojos.
 * Each method makes one blocking GET, keeps the body only on status 200, then parses it with
 * XMLPARSE_NEW. Each returns an empty list, never null, when there is no network, the request
 * fails, the status is not 200 or parsing throws. When an element's Message contains "Error",
 * parsing stops and the items read so far are returned. Without a network, a dialog is posted to
 * the activity's UI thread and no request is made.
 */
package com.calleno.naturebackground.parser;

import android.app.Activity;
import android.util.Log;

import com.calleno.naturebackground.pojo.ImagesCategory;
import com.calleno.naturebackground.pojo.ImagesLink;
import com.calleno.naturebackground.utils.Util;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BackgroundListParser {

    /**
     * Lists the sub-categories of category 1; each SubCategory element becomes an ImagesCategory
     * holding its id, name and default flag.
     */
    public ArrayList<ImagesCategory> getBgNames(final Activity context) {
        ArrayList<ImagesCategory> arrayList = new ArrayList<ImagesCategory>();
        ServerResponse response = new ServerResponse();
        HttpClient client = new DefaultHttpClient();
        // The network check comes before any request, so without a network the result is always
        // empty.
        if (Util.isNetworkAvailable(context)) {
            HttpGet httpget = new HttpGet("http://www.bgserver.example/BackgroundChangerapplenew/api/xml_getsubcategory.aspx?catid=1");
            try {
                HttpResponse responseServer = client.execute(httpget);
                // Initialize Server response values
                response.setSuccess(false);
                response.setErrorMessage(null);
                response.setResponseString(null);
                Log.d("serverapi", "" + responseServer.getStatusLine().getStatusCode());

                HttpEntity responseEntity = responseServer.getEntity();
                if (responseEntity != null) {
                    String responseString = EntityUtils.toString(responseEntity);
                    Log.d("serverapi", "Response: " + responseString);

                    // Only status 200 keeps the body for parsing. Other statuses store it as an
                    // error message, which is not read here, so they end as an empty list.
                    if (responseServer.getStatusLine().getStatusCode() == 200) {
                        // Set pojo values
                        response.setSuccess(true);
                        response.setResponseString(responseString);
                    } else {
                        response.setErrorMessage(responseString);
                    }
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The request is over, so the client's connections are closed.
            client.getConnectionManager().shutdown();

            try {
                // A null string covers a thrown request, a missing entity or a non-200 status.
                if (response.getResponseString() == null)
                    return arrayList;
                XMLPARSE_NEW xmlparse = new XMLPARSE_NEW();
                Document domElement = xmlparse.getDomElement(response.getResponseString());
                NodeList roots = domElement.getElementsByTagName("SubCategory");
                for (int i = 0; i < roots.getLength(); i++) {
                    Element root = (Element) roots.item(i);
                    ImagesCategory images_category = new ImagesCategory();
                    // This check runs for each element. If the third element reports an error, the
                    // first two items are returned.
                    if (xmlparse.getValue(root, "Message").contains("Error"))
                        return arrayList;
                    images_category.setSubcatId(xmlparse.getValue(root, "SubcatId"));
                    images_category.setSubCategoryName(xmlparse.getValue(root, "SubCategoryName"));
                    images_category.setDefaultFlag(xmlparse.getValue(root, "DefaultFlag"));
                    arrayList.add(images_category);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The dialog is posted through runOnUiThread, so this method can still run on a worker
            // thread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Util.showNetworkDialog(context);
                }
            });
        }
        return arrayList;
    }

    /**
     * Lists the images of one sub-category; subCategoryId is appended to the query, and each Image
     * element becomes an ImagesLink holding the full image and thumbnail.
     */
    public ArrayList<ImagesLink> getBgLinks(final Activity context, int subCategoryId) {
        ArrayList<ImagesLink> arrayList = new ArrayList<ImagesLink>();
        ServerResponse response = new ServerResponse();
        HttpClient client = new DefaultHttpClient();
        if (Util.isNetworkAvailable(context)) {
            HttpGet httpget = new HttpGet("http://www.bgserver.example/BackgroundChangerapplenew/api/xml_getsubcategoryimages.aspx?subcid=" + subCategoryId);
            try {
                HttpResponse responseServer = client.execute(httpget);
                // Initialize Server response values
                response.setSuccess(false);
                response.setErrorMessage(null);
                response.setResponseString(null);
                Log.d("serverapi", "" + responseServer.getStatusLine().getStatusCode());

                HttpEntity responseEntity = responseServer.getEntity();
                if (responseEntity != null) {
                    String responseString = EntityUtils.toString(responseEntity);
                    Log.d("serverapi", "Response: " + responseString);


                    // The same status rule as getBgNames: a non-200 body is kept only as an error
                    // message, so the result is empty.
                    if (responseServer.getStatusLine().getStatusCode() == 200) {
                        // Set pojo values
                        response.setSuccess(true);
                        response.setResponseString(responseString);
                    } else {
                        response.setErrorMessage(responseString);
                    }
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The request is over, so the client's connections are closed.
            client.getConnectionManager().shutdown();

            try {
                if (response.getResponseString() == null)
                    return arrayList;
                XMLPARSE_NEW xmlparse = new XMLPARSE_NEW();
                Document domElement = xmlparse.getDomElement(response.getResponseString());
                NodeList roots = domElement.getElementsByTagName("Image");
                for (int i = 0; i < roots.getLength(); i++) {
                    Element root = (Element) roots.item(i);
                    ImagesLink images_link = new ImagesLink();
                    // An element whose Message contains "Error" ends parsing early, returning the
                    // links collected before it.
                    if (xmlparse.getValue(root, "Message").contains("Error"))
                        return arrayList;
                    images_link.setSubCatImage(xmlparse.getValue(root, "SubCatImage"));
                    images_link.setSubThumbnail(xmlparse.getValue(root, "SubThumbnail"));
                    arrayList.add(images_link);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Util.showNetworkDialog(context);
                }
            });
        }
        return arrayList;
    }
}
