/*
 * Opens a new stream for the request and hands it, with its connection, to the next interceptor in
 * the OkHttp chain.
 */
package app.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.StreamAllocation;
import okhttp3.internal.http.RealInterceptorChain;

public final class ConnectInterceptor implements Interceptor {
  public final OkHttpClient client;

  public ConnectInterceptor(OkHttpClient client) {
    this.client = client;
  }

  @Override 
  public Response intercept(Chain chain) throws IOException {
    RealInterceptorChain realChain = (RealInterceptorChain) chain;
    Request request = realChain.request();
    StreamAllocation connectionAllocation = realChain.streamAllocation();

    // Every method except GET gets extensive health checks.
    boolean doExtensiveHealthChecks = !request.method().equals("GET");

    // Arguments are evaluated left to right, so connection() is read after newStream has run.
    return realChain.proceed(request, connectionAllocation,
        connectionAllocation.newStream(client, chain, doExtensiveHealthChecks), connectionAllocation.connection());
  }
}
