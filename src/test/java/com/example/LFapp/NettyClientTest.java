/*
 * Runs the app's network clients against the in-process StubServer: a Netty file fetcher, a Netty
 * JSON sender, and the OkHttp SignInterceptor. Recorder keeps the two FileReturnCallback callbacks
 * as ordered lists, so a test can check them right after the fetch call returns. The JSON test
 * instead waits on a latch, because its reply arrives on another thread. TestSupport starts the
 * stub servers once for the class.
 */
package com.example.LFapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.LFapp.base.retrofit.interceptor.SignInterceptor;
import com.example.LFapp.callback.FileReturnCallback;
import com.example.LFapp.callback.JsonCallback;
import com.example.LFapp.entity.APPInfoBean;
import com.example.LFapp.net.NettyFileBatchGeter;
import com.example.LFapp.net.NettyJsonCallbackSender;
import com.example.LFapp.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NettyClientTest extends TestSupport {

    /**
     * Appends each callback value in the order it arrives; the package-visible lists are read
     * straight by the assertions.
     */
    static class Recorder implements FileReturnCallback {
        final List<String> returns = new ArrayList<>();
        final List<String> saved = new ArrayList<>();

        @Override
        public void doFileReturn(String path) {
            returns.add(path);
        }

        @Override
        public void doSavedAbsFilename(String filename) {
            saved.add(filename);
        }
    }

    @Test
    public void downloadsAFileIntoTheAppFolderAndReportsAMissingOne() throws Exception {
        // The target sits under APPInfoBean.FilePath so the downloaded copy can be compared byte
        // for byte with the stub's source file.
        String target = APPInfoBean.FilePath + "/sample.xml";
        Recorder recorder = new Recorder();
        new NettyFileBatchGeter(StubServer.HOST, StubServer.TCP_PORT, recorder).getFile("sample.xml", target);
        // These checks run right after getFile, so they rely on its callbacks having fired before
        // it returns; a found file gives one saved name and the return code "00".
        assertEquals(List.of(target), recorder.saved);
        assertEquals(List.of("00"), recorder.returns);
        assertArrayEquals(Files.readAllBytes(StubServer.file("sample.xml").toPath()), Files.readAllBytes(new File(target).toPath()));

        Recorder missing = new Recorder();
        // For a name the stub lacks, doFileReturn still fires, with "02", while doSavedAbsFilename
        // never does.
        new NettyFileBatchGeter(StubServer.HOST, StubServer.TCP_PORT, missing).getFile("no-such.xml", APPInfoBean.FilePath + "/no-such.xml");
        assertEquals(List.of("02"), missing.returns);
        assertTrue(missing.saved.isEmpty());
    }

    @Test
    public void jsonSessionRoundTrip() throws Exception {
        // A one-element array lets the anonymous callback hand its string to the test thread; the
        // latch is counted down once, when the reply lands.
        final String[] reply = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        new NettyJsonCallbackSender(StubServer.HOST, StubServer.TCP_PORT, new JsonCallback() {
            @Override
            public void parseJsonString(String data) {
                reply[0] = data;
                done.countDown();
            }
        }).sendMessage("{\"sessionType\":\"1301\"}");
        // Fails if no reply arrives within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The reply is passed as the failure message, so a mismatch shows what came back.
        assertTrue(reply[0], reply[0].contains("\"sessionType\":\"1301\"") && reply[0].contains("\"filename\":\"menu.xml\""));
    }

    @Test
    public void theSignInterceptorSendsAFormPostOnUnchanged() throws Exception {
        final Request[] sent = new Request[1];
        // The second interceptor records the request as SignInterceptor leaves it and returns an
        // empty 200 reply itself, so no connection to the URL's port is ever made.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new SignInterceptor()).addInterceptor(chain -> {
            sent[0] = chain.request();
            return new Response.Builder().request(sent[0]).protocol(Protocol.HTTP_1_1).code(200).message("")
                    .body(ResponseBody.create(null, "")).build();
        }).build();
        RequestBody form = new FormBody.Builder().add("phone", "13800138000").build();
        client.newCall(new Request.Builder().url("http://127.0.0.1:8003/").post(form).build()).execute();
        // Compares the body the inner interceptor saw with the form built here, so SignInterceptor
        // must pass a form POST on as it was.
        assertEquals(form, sent[0].body());
    }
}
