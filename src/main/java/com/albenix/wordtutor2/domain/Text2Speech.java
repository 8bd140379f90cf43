/*
 * Turns a word into speech audio through a remote voice service in two HTTP steps. A form POST
 * carrying the word returns a file name, and a GET on the base URI plus that name returns the
 * audio bytes, which are written to the caller's stream. On success the stream is closed and then
 * returned; any failure returns null. Each call builds and shuts down its own client, while the
 * POST request object is kept and reused.
 */
package com.albenix.wordtutor2.domain;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class Text2Speech {
	private static final String TAG = "Text2Speech";
	
	/**
	 * Reused across calls; each call replaces its entity with the new word.
	 */
	private HttpPost httpPost = new HttpPost("http://hascheck.tel.fer.hr/voice2/getit.pl");
	private String httpGetUri = "http://hacheck.tel.fer.hr/voice2/";
	
	public Text2Speech() {
	}

	/**
	 * @param baseUri the voice service's folder that holds getit.pl and the audio files, ending in /
	 */
	public Text2Speech(String baseUri) {
		httpPost = new HttpPost(baseUri + "getit.pl");
		// Audio file names from the POST response are appended to this same base.
		httpGetUri = baseUri;
	}

	public FileOutputStream getSpeech(String word, FileOutputStream fileOutputStream) {	
		
		HttpParams httpParameters = new BasicHttpParams();
		HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
		HttpProtocolParams.setHttpElementCharset(httpParameters, "UTF-8");
		
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		// protocol version, socket timeout and content charset
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		// Waits at most 2000 ms for incoming data; after that the read fails with an IOException,
		// which the catch blocks below handle.
		httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(2000));
		httpclient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
		InputStream content = null;
		try {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The service reads the word from the form field unos, encoded as UTF-8.
			nameValuePairs.add(new BasicNameValuePair("unos", word));

			UrlEncodedFormEntity ent = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
			httpPost.setEntity(ent);

			HttpResponse response = httpclient.execute(httpPost);
			// On a non-200 reply the body is read and discarded, and null is returned without
			// closing the caller's stream.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				ByteArrayOutputStream ostream = new ByteArrayOutputStream();
				response.getEntity().writeTo(ostream);
				if (fileOutputStream != null) {
					fileOutputStream = null;
				}
				return fileOutputStream;
			}

			if (response.getEntity() != null) {
				// The whole POST body is taken as the audio file's name, relative to httpGetUri.
				String mp3 = EntityUtils.toString(response.getEntity());

				// The first entity is consumed so the connection is free for the GET.
				response.getEntity().consumeContent();

				HttpGet httpget = new HttpGet(httpGetUri + mp3);

				response = httpclient.execute(httpget);
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					ByteArrayOutputStream ostream = new ByteArrayOutputStream();
					response.getEntity().writeTo(ostream);
					if (fileOutputStream != null) {
						fileOutputStream = null;
					}
					return fileOutputStream;
				}

				if (response.getEntity() != null) {
					byte[] buffer = EntityUtils.toByteArray(response.getEntity());
					fileOutputStream.write(buffer);
				}
			}

			// When the POST reply has no body, both the GET and the write are skipped, so the
			// stream is returned empty.
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
			return fileOutputStream;

		} catch ( HttpResponseException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (content != null) {
					content.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
			}
			// Shutting down releases the client's connections; the client is not reused.
			httpclient.getConnectionManager().shutdown();
		}
		// reached only after an error: no speech was saved
		return null;
	}	
}
