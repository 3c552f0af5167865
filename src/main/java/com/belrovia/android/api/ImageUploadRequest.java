/*
 * Sends one file through Volley and turns the reply into JSON. getBody builds the whole body in
 * memory: the part header, the file's bytes, then the closing boundary. parseNetworkResponse
 * decodes the reply text and parses it. A decode or parse failure becomes a ParseError, which
 * Volley hands to the error listener, and success goes to the listener through deliverResponse.
 */
package com.belrovia.android.api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Uploads one image file as a multipart/form-data POST (part "file") and answers with the reply's
 * JSON object; a file that cannot be read is sent as an empty part.
 */
final class ImageUploadRequest extends Request<JSONObject>
{
	private static final String BOUNDARY = "----ichehiUploadBoundary7d93a1";
	private final Response.Listener<JSONObject> listener;
	private final File file;

	ImageUploadRequest(String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, File file)
	{
		super(Method.POST, url, errorListener);
		this.listener = listener;
		this.file = file;
	}

	@Override
	public final String getBodyContentType()
	{
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public final byte[] getBody()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
			out.write(head.getBytes("UTF-8"));
			if (file.canRead())
			{
				InputStream in = new FileInputStream(file);
				try
				{
					byte[] buf = new byte[8192];
					// read returns -1 at end of file, so the loop ends there. Each pass copies up
					// to 8192 bytes.
					for (int n = in.read(buf); n > 0; n = in.read(buf))
					{
						out.write(buf, 0, n);
					}
				}
				finally
				{
					in.close();
				}
			}
			// The boundary followed by "--" marks the end of the multipart body. Without it the
			// server cannot tell where the part ends.
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		}
		catch (java.io.IOException e)
		{
			// A read failure becomes unchecked and is thrown out of getBody.
			throw new IllegalStateException("Could not read " + file.getName(), e);
		}
		return out.toByteArray();
	}

	@Override
	protected final Response<JSONObject> parseNetworkResponse(NetworkResponse response)
	{
		try
		{
			// Uses the charset from the reply's Content-Type header, falling back to UTF-8 when
			// none is given.
			String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return Response.success(new JSONObject(text), HttpHeaderParser.parseCacheHeaders(response));
		}
		catch (Exception e)
		{
			// Any exception lands here, including malformed JSON, so a bad reply reaches the error
			// listener.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected final void deliverResponse(JSONObject response)
	{
		listener.onResponse(response);
	}
}
