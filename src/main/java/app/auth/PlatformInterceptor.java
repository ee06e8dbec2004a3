/*
 * Carries out three interceptor behaviors chosen by type: passing the request on, running the
 * network exchange, or adding client headers. The exchange branch writes the request headers,
 * writes the body when there is one, and finishes the request. It then reads the response headers,
 * skips interim 1xx responses, and wraps the body source with the exchange in qj.d_2. It rejects
 * 204 and 205 responses that declare content. Any Throwable is rethrown unchanged through
 * sneakyThrow, so checked IOExceptions leave a method that declares none.
 */
package app.auth;

import ak.b0_2;
import ak.t_2;

import android.content.res.Resources;

import com.google.android.gms.internal.measurement.n4_2;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.Locale;

import app.tls.d0_2;
import app.tls.e0_2;
import app.tls.j0_2;
import app.tls.k0_2;
import app.tls.l0_2;
import app.tls.n0_2;
import app.tls.p0;
import app.tls.v_2;

import qj.j_2;
import qj.m_2;

import ri.k_2;

public final class PlatformInterceptor implements v_2 {
    // 0 passes the request on, 1 runs the network exchange, other values add client headers.
    public final int type;

    public PlatformInterceptor(int type) {
        this.type = type;
    }

    @Override
    public final l0_2 a(rj.e_2 chain) {
        try {
            switch (this.type) {
                case 0:
                    // Forwards the request unchanged to the rest of the chain.
                    e0_2 originalRequest = chain.e;
                    return chain.b(originalRequest);
                case 1:
                    qj.e_2 exchange = chain.d;
                    k_2.g(exchange);
                    j_2 call = exchange.a;
                    rj.c_2 exchangeCodec = exchange.c;
                    m_2 route = exchange.f;
                    e0_2 originalRequest2 = chain.e;
                    j0_2 requestBody = originalRequest2.d;
                    // Taken before the headers are written and stored as the response's sent time;
                    // the received time is taken after the headers arrive.
                    long sentRequestMillis = System.currentTimeMillis();
                    IOException e = null;
                    k0_2 responseBuilderReadResponseHeaders = null;
                    try {
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            // Each codec step that fails reports its exception to exchange.d
                            // before rethrowing, so the exchange sees every send-side failure.
                            exchangeCodec.d(originalRequest2);
                        } catch (IOException e1) {
                            exchange.d(e1);
                            throw e1;
                        }
                        // A body is written only when n4_2.y accepts the method and a body exists;
                        // otherwise call.g is called and no body is sent.
                        if (n4_2.y(originalRequest2.b) && requestBody != null) {
                            // For Expect: 100-continue, c is called and headers are read early
                            // with exchange.c(true); a non-null builder from that skips writing
                            // the body.
                            if ("100-continue".equalsIgnoreCase(originalRequest2.c.b("Expect"))) {
                                try {
                                    if (false) {
                                        throw (IOException) null;
                                    }
                                    exchangeCodec.c();
                                } catch (IOException e2) {
                                    exchange.d(e2);
                                    throw e2;
                                }
                                responseBuilderReadResponseHeaders = exchange.c(true);
                            }
                            if (responseBuilderReadResponseHeaders == null) {
                                // A duplex body gets a stream opened with the duplex flag after c
                                // is called, and that stream is not closed here. A normal body is
                                // written in full and its stream is closed.
                                if (requestBody.isDuplex()) {
                                    try {
                                        if (false) {
                                            throw (IOException) null;
                                        }
                                        exchangeCodec.c();
                                    } catch (IOException e3) {
                                        exchange.d(e3);
                                        throw e3;
                                    }
                                    requestBody.writeTo(ka.b_2.b(exchange.b(originalRequest2, true)));
                                } else {
                                    t_2 bufferedRequestBody2 = ka.b_2.b(exchange.b(originalRequest2, false));
                                    requestBody.writeTo(bufferedRequestBody2);
                                    bufferedRequestBody2.close();
                                }
                            } else {
                                // Headers came back before the body, so the body is not written;
                                // when route.g is null, the codec's h().k() is also called.
                                call.g(exchange, true, false, null);
                                if (route.g == null) {
                                    exchangeCodec.h().k();
                                }
                            }
                        } else {
                            call.g(exchange, true, false, null);
                        }
                        // The b step is skipped for duplex bodies.
                        if (requestBody == null || !requestBody.isDuplex()) {
                            try {
                                if (false) {
                                    throw (IOException) null;
                                }
                                exchangeCodec.b();
                            } catch (IOException e4) {
                                exchange.d(e4);
                                throw e4;
                            }
                        }
                    } catch (IOException e5) {
                        // A tj.a_2 failure, or any failure while exchange.e is false, propagates
                        // at once and no response is read.
                        if (e5 instanceof tj.a_2) {
                            throw e5;
                        }
                        if (!exchange.e) {
                            throw e5;
                        }
                        // Keep the send failure and still try to read a response.
                        e = e5;
                    }
                    try {
                        // Headers are read here unless the 100-continue step already produced
                        // them.
                        if (responseBuilderReadResponseHeaders == null) {
                            responseBuilderReadResponseHeaders = exchange.c(false);
                            k_2.g(responseBuilderReadResponseHeaders);
                        }
                        responseBuilderReadResponseHeaders.a = originalRequest2;
                        responseBuilderReadResponseHeaders.e = route.e;
                        responseBuilderReadResponseHeaders.k = sentRequestMillis;
                        responseBuilderReadResponseHeaders.l = System.currentTimeMillis();
                        l0_2 response = responseBuilderReadResponseHeaders.a();
                        int code = response.C;
                        // Interim codes 100 and 102 to 199 are dropped and the next headers are
                        // read once. For example, a 103 is replaced by the following 200, while a
                        // 101 is kept.
                        if (code == 100 || (102 <= code && code < 200)) {
                            k0_2 it = exchange.c(false);
                            k_2.g(it);
                            it.a = originalRequest2;
                            it.e = route.e;
                            it.k = sentRequestMillis;
                            it.l = System.currentTimeMillis();
                            response = it.a();
                            code = response.C;
                        }
                        k0_2 responseBuilderNewBuilder = response.d();
                        n0_2 realResponseBody;
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            // Content type comes from the response headers, and length and source
                            // come from the codec. The source is wrapped with the exchange and
                            // length in qj.d_2 before it becomes the response body.
                            String contentType = l0_2.a("Content-Type", response);
                            long contentLength = exchangeCodec.e(response);
                            b0_2 bufferedResponseBody = exchangeCodec.f(response);
                            qj.d_2 countingSource = new qj.d_2(exchange, bufferedResponseBody, contentLength);
                            realResponseBody = new n0_2(contentType, contentLength, new ak.v_2(countingSource), 1);
                        } catch (IOException e6) {
                            exchange.d(e6);
                            throw e6;
                        }
                        responseBuilderNewBuilder.g = realResponseBody;
                        l0_2 response3 = responseBuilderNewBuilder.a();
                        // When either Connection header checked here equals "close" in any case,
                        // the codec's h().k() is called.
                        if ("close".equalsIgnoreCase(response3.z.c.b("Connection"))
                                || "close".equalsIgnoreCase(l0_2.a("Connection", response3))) {
                            exchangeCodec.h().k();
                        }
                        // 204 and 205 must carry no content; a body whose contentLength is above
                        // zero raises ProtocolException, while -1 (unknown) passes.
                        if (code == 204 || code == 205) {
                            p0 responseBody = response3.F;
                            if ((responseBody != null ? responseBody.contentLength() : -1L) > 0L) {
                                p0 responseBody2 = response3.F;
                                throw new ProtocolException("HTTP " + code + " had non-zero Content-Length: " + (responseBody2 != null ? Long.valueOf(responseBody2.contentLength()) : null));
                            }
                        }
                        return response3;
                    } catch (IOException e7) {
                        // When a send failure was kept, the read failure is attached to it through
                        // uj.d_2.c and the send failure is thrown instead.
                        if (e != null) {
                            uj.d_2.c(e, e7);
                            throw e;
                        }
                        throw e7;
                    }
                default:
                    d0_2 newBuilder = chain.e.a();
                    newBuilder.c("platform", "android");
                    newBuilder.c("app-version", "1.1.0");
                    // The default locale's language code, for example "en".
                    String language = Locale.getDefault().getLanguage();
                    k_2.i("getLanguage(...)", language);
                    newBuilder.c("app-language", language);
                    // uiMode & 48 isolates the night-mode bits, and 32 means night mode is on, so
                    // the header reads "dark" only then.
                    newBuilder.c("app-theme", (Resources.getSystem().getConfiguration().uiMode & 48) == 32 ? "dark" : "light");
                    return chain.b(newBuilder.b());
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked ones included, leave a without wrapping;
     * the return type exists only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
