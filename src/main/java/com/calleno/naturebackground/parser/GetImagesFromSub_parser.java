/*
 * Fetches one page of a sub-category's images over HTTP and parses the XML into Sticker_Photo
 * objects. Page 0 is never requested: it returns an empty list at once, and Get_Banner_SubCategory
 * reads that as a cue to ask for page 1. Otherwise it follows the same flow as
 * BackgroundListParser: a network check, one blocking GET, the body kept only on status 200, then
 * a DOM parse. It returns an empty list, never null, on any failure, and a partial list if an
 * element's Message contains "Error".
 */
package com.calleno.naturebackground.parser;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.calleno.naturebackground.pojo.Sticker_Photo;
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

public class GetImagesFromSub_parser {

    /**
     * pageNumber starts at 1 for real data; each request asks the server for 15 images per page.
     */
    public ArrayList<Sticker_Photo> getPhotos(final FragmentActivity activity, String subCatId, int pageNumber) {
        ArrayList<Sticker_Photo> arrayList = new ArrayList<Sticker_Photo>();
        ServerResponse response = new ServerResponse();
        HttpClient client = new DefaultHttpClient();
        Log.i("currentPage", "" + pageNumber);
        // Page 0 returns empty without a network check or dialog, and makes no request.
        if (pageNumber != 0) {
            if (Util.isNetworkAvailable(activity)) {
                HttpGet httpget = new HttpGet("http://bgserver.example/NewFrames/api/xml_getsubcategoryimages.aspx?PackageString=YOUR_PACKAGE_STRING&subcid=" + subCatId + "&pnumber=" + pageNumber + "&imgperpage=15");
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

                        // Only a 200 body reaches the parser; any other status ends with an empty
                        // list.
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
                    // This is null after a thrown request, a missing entity or a non-200 status.
                    if (response.getResponseString() == null)
                        return arrayList;
                    XMLPARSE_NEW xmlparse = new XMLPARSE_NEW();
                    Document domElement = xmlparse.getDomElement(response.getResponseString());
                    NodeList roots = domElement.getElementsByTagName("Image");
                    for (int i = 0; i < roots.getLength(); i++) {
                        Element root = (Element) roots.item(i);
                        Sticker_Photo photo = new Sticker_Photo();
                        // An element reporting an error stops the parse, keeping only the photos
                        // read before it.
                        if (xmlparse.getValue(root, "Message").contains("Error"))
                            return arrayList;
                        photo.setId(xmlparse.getValue(root, "SubCatImageId"));
                        photo.setImageId(xmlparse.getValue(root, "SubCatId"));
                        // SubCatImage becomes the image link and SubThumbnail the thumbnail URL
                        // that the grid loads.
                        photo.setImageName(xmlparse.getValue(root, "SubCatImage"));

                        photo.setImageThumbnail(xmlparse.getValue(root, "SubThumbnail"));
                        // Kept as raw text; the fragment rejects values that are null or shorter
                        // than 5 characters before launching the editor.
                        photo.Cordinates = xmlparse.getValue(root, "Coordinates");
                        photo.PickAvailable = xmlparse.getValue(root, "PickAvailable");

                        arrayList.add(photo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The dialog must be shown on the UI thread, so it is posted, because this method
                // can run on a worker thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Util.showNetworkDialog(activity);
                    }
                });
            }
        }
        return arrayList;
    }
}
