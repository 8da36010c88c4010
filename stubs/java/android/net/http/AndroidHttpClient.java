// Stand-in for the platform's android.net.http.AndroidHttpClient (org.apache.http.legacy): only the three gzip helpers the SDKs call.
package android.net.http;

import android.content.ContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public final class AndroidHttpClient {
	/** Bodies of at most this many bytes are sent as they are. */
	private static final long MIN_GZIP_SIZE = 256;

	private AndroidHttpClient() {
	}

	public static long getMinGzipSize(ContentResolver resolver) {
		return MIN_GZIP_SIZE;
	}

	/** A gzip entity (Content-Encoding: gzip) when data is longer than the minimum size, else a plain one. */
	public static AbstractHttpEntity getCompressedEntity(byte[] data, ContentResolver resolver) throws IOException {
		if (data.length <= getMinGzipSize(resolver)) {
			return new ByteArrayEntity(data);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(data);
		gzip.close();
		ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
		entity.setContentEncoding("gzip");
		return entity;
	}

	/** The entity's content, unzipped when it declares Content-Encoding gzip. */
	public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
		InputStream in = entity.getContent();
		if (in == null) {
			return null;
		}
		Header encoding = entity.getContentEncoding();
		if (encoding != null && encoding.getValue() != null && encoding.getValue().toLowerCase().contains("gzip")) {
			return new GZIPInputStream(in);
		}
		return in;
	}
}
