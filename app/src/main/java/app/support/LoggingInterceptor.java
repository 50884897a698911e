/*
 * OkHttp interceptor that logs each request and response to debug output: a start line, the
 * headers, the body text when it looks like plain text, then an end line with sizes and elapsed
 * time. The enabled field starts false, and while it is false requests pass straight through
 * untouched. Header values named in headersToRedact are masked; the set starts empty. Response
 * bodies are read fully into the source's buffer and logged from a copy, so the caller can still
 * consume the body.
 */
package app.support;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

public class LoggingInterceptor implements Interceptor {
    private boolean enabled=false;

    private volatile Set<String> headersToRedact = Collections.emptySet();

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final String logTag = "SneakerOkHttp";
    public LoggingInterceptor() {
    }





    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if(!enabled){
            return chain.proceed(request);
        }
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        Connection connection = chain.connection();
        String requestStartMessage = "--> " + request.method() + ' ' + request.url() + (connection != null ? " " + connection.protocol() : "");
        if (hasRequestBody) {
            // contentLength can be -1 when unknown, and it is printed that way.
            requestStartMessage = requestStartMessage + " (" + requestBody.contentLength() + "-byte body)";
        }

        AppUtils.logDebug(logTag,requestStartMessage);
        if (hasRequestBody) {
            if (requestBody.contentType() != null) {
                AppUtils.logDebug(logTag,"Content-Type: " + requestBody.contentType());
            }

            if (requestBody.contentLength() != -1L) {
                AppUtils.logDebug(logTag,"Content-Length: " + requestBody.contentLength());
            }
        }

        Headers headers = request.headers();
        int h = 0;

        String value;
        String name;
        for(int headerCount = headers.size(); h < headerCount; ++h) {
            name = headers.name(h);
            // Content-Type and Content-Length are skipped here because the body's own values were
            // already logged above.
            if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                // Redaction compares header names by exact case, unlike the case-insensitive skip
                // above.
                value = this.headersToRedact.contains(headers.name(h)) ? "██" : headers.value(h);
                String headerLine = headers.name(h) + ": " + value;
                AppUtils.logDebug(logTag,headerLine);
            }
        }

        if (hasRequestBody) {
            Buffer buffer = new Buffer();
            // The body is written into a local buffer only for logging; the request sent below is
            // unchanged.
            requestBody.writeTo(buffer);
            Charset requestCharset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                // The charset comes from the content type, falling back to UTF-8 when it names
                // none.
                requestCharset = contentType.charset(UTF8);
            }
            AppUtils.logDebug(logTag,"");
            if (AppUtils.isPlaintext(buffer)) {
                AppUtils.logDebug(logTag,buffer.readString(requestCharset));
                AppUtils.logDebug(logTag,"--> END " + request.method() + " (" + requestBody.contentLength() + "-byte body)");
            } else {
                AppUtils.logDebug(logTag,"--> END " + request.method() + " (binary " + requestBody.contentLength() + "-byte body omitted)");
            }
        }

        long startNs = System.nanoTime();

        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            AppUtils.logDebug(logTag,"<-- HTTP FAILED: " + e);
            // The failure is logged and then rethrown unchanged, so callers see the same
            // exception.
            throw e;
        }

        // Elapsed time covers only chain.proceed, not the request logging above.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        String bodySize = contentLength != -1L ? contentLength + "-byte" : "unknown-length";
        AppUtils.logDebug(logTag,"<-- " + response.code() + (response.message().isEmpty() ? "" : ' ' + response.message()) + ' ' + response.request().url() + " (" + tookMs + "ms" + ", " + bodySize + " body" + ')');
        Headers responseHeaders = response.headers();
        int i = 0;

        for(int count = responseHeaders.size(); i < count; ++i) {
            String headerName = responseHeaders.name(i);
            if (!"Content-Type".equalsIgnoreCase(headerName) && !"Content-Length".equalsIgnoreCase(headerName)) {
                String headerValue;
                headerValue = headersToRedact.contains(responseHeaders.name(i)) ? "██" : responseHeaders.value(i);

                String headerLine = responseHeaders.name(i) + ": " + headerValue;
                AppUtils.logDebug(logTag,headerLine);
            }
        }

        // HttpHeaders.hasBody decides from the method, status and length headers whether a body
        // exists.
        if (!HttpHeaders.hasBody(response)) {
            AppUtils.logDebug(logTag,"<-- END HTTP");
        } else {
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE buffers the whole body in the source's own buffer, so
            // later readers still get every byte.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Long gzippedLength = null;
            if ("gzip".equalsIgnoreCase(responseHeaders.get("Content-Encoding"))) {
                gzippedLength = buffer.size();
                GzipSource gzippedResponseBody = null;

                try {
                    // A clone is decompressed so the response's buffered gzip bytes stay intact,
                    // while gzippedLength keeps the compressed size.
                    gzippedResponseBody = new GzipSource(buffer.clone());
                    buffer = new Buffer();
                    buffer.writeAll(gzippedResponseBody);
                } finally {
                    if (gzippedResponseBody != null) {
                        gzippedResponseBody.close();
                    }

                }
            }

            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }

            // Binary bodies log only their size and return early, skipping the text output.
            if (!AppUtils.isPlaintext(buffer)) {
                AppUtils.logDebug(logTag,"");
                AppUtils.logDebug(logTag,"<-- END HTTP (binary " + buffer.size() + "-byte body omitted)");
                return response;
            }

            // A declared length of 0 skips the text, while -1 (unknown) still prints it.
            if (contentLength != 0L) {
                AppUtils.logDebug(logTag,"");
                // Reads from a clone so the buffer keeps its bytes for the size in the end line
                // and for the caller.
                AppUtils.logDebug(logTag,buffer.clone().readString(charset));
            }

            if (gzippedLength != null) {
                AppUtils.logDebug(logTag,"<-- END HTTP (" + buffer.size() + "-byte, " + gzippedLength + "-gzipped-byte body)");
            } else {
                AppUtils.logDebug(logTag,"<-- END HTTP (" + buffer.size() + "-byte body)");
            }
        }

        return response;
    }


}
