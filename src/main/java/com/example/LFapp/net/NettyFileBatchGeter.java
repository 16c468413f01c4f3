/*
 * Netty TCP client that fetches files from a server and writes each one to a local path. Building
 * an instance connects at once through init. A request is a one-line JSON object naming the file.
 * FileEncoder frames it with a four-digit length, optionally after a fixed prefix. FileDecoder
 * waits until a whole reply is buffered, checks its JSON header and passes the file bytes on.
 * FileClientHandler writes those bytes into the stream opened by setSavedAbsFilename and reports
 * through the callback. The channel field and the handler cl are shared between caller threads and
 * the I/O thread.
 */
package com.example.LFapp.net;

import android.text.TextUtils;
import android.util.Log;

import com.example.LFapp.callback.FileReturnCallback;
import com.example.LFapp.entity.APPInfoBean;
import com.example.LFapp.util.HttpConstant;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.MessageToByteEncoder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

/**
 * netty多文件下载
 */

public class NettyFileBatchGeter {
    /**
     * Set by init once connected and cleared by close.
     */
    private  Channel channel;
    /**
     * Created on every init call and shut down by close.
     */
    private EventLoopGroup group;
    //服务端端口
    private int port =-1;
    //服务端ip地址
    private String ipaddress;
    //文件返回回调接口
    private FileReturnCallback callback;

    /**
     * One handler per instance. It owns the output file stream, so the save path set here decides
     * where the next reply's bytes land.
     */
    private FileClientHandler cl;

    /**
     * If non-empty when init finishes connecting, this file is requested straight away.
     */
    private String requestFilename;

    //两个构造函数，若构造时filename不为空，则在init()中直接请求此文件
    public NettyFileBatchGeter(String ipaddress,int port, FileReturnCallback callback) {
        this.port = port;
        this.ipaddress = ipaddress;
        this.callback = callback;

        cl = new FileClientHandler(callback);
        //连接服务器
        try {
            // A connection failure is only printed and leaves channel null. getFile then logs an
            // error and returns false.
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NettyFileBatchGeter(String ipaddress, int port, String filename, String savedfilename, FileReturnCallback callback) {
        this.port = port;
        this.ipaddress = ipaddress;
        this.callback = callback;

        this.requestFilename = filename;
        cl = new FileClientHandler(callback);

        // Opens the output file before init sends the request, so the reply has somewhere to go.
        // channel is still null at this point, so initFos skips its read call.
        cl.setSavedAbsFilename(savedfilename);

        //连接服务器
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //获得保存文件Abs
    public String getSavedAbsFilename(){
        // Reads from the shared handler and returns whichever path was set last.
        return cl.getSavedAbsFilename();
    }
    //设置保存文件abs，filehandler接受返回后会将数据写入这个abs文件中
    public void setSavedAbsFilename(String savedAbsFilename){
        // Deletes and recreates the file right away, even if no request follows.
        cl.setSavedAbsFilename(savedAbsFilename);
    }

    public String getRequestFilename() {
        return requestFilename;
    }

    public void setRequestFilename(String requestFilename) {
        // Only init reads this, so a change takes effect on the next init call.
        this.requestFilename = requestFilename;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        // Like the port, the address is only used by init when it connects.
        this.ipaddress = ipaddress;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    //初始化、连接
    public void init() throws Exception{
        // 客户端的NIO线程组
        group = new NioEventLoopGroup();


        //客户端辅助启动类 对客户端配置
        Bootstrap b = new Bootstrap();
        // Pipeline order matters here. Outbound strings pass through encode, and inbound bytes
        // pass through decode before they reach cl.
        b.group(group)
                // 设置为nio类型
                .channel(NioSocketChannel.class)
                // 禁用Nagle算法
                .option(ChannelOption.TCP_NODELAY, true)

                .option(ChannelOption.AUTO_READ,true)
                // 设置handler，处理服务器端返回过来的数据
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel channel) throws Exception {
                        Log.d("connect.init","连接...");
                        ChannelPipeline pipeline = channel.pipeline();
                        //encode：通过fileencoder将传来的msg转成byte[]写给服务端。
                        //decode：fileclientHandler处理之前处理接收到的bytebuf，转为byte[]再交给fileclienthandler处理。

                        // 通过fileEncoder将需要发送的string转为字节写给服务器
                        pipeline.addLast("encode", new FileEncoder());

                        // A fresh decoder for each channel, because ByteToMessageDecoder keeps
                        // per-connection buffered bytes and is not shared.
                        pipeline.addLast("decode", new FileDecoder(callback));

                        // 客户端的逻辑
                        pipeline.addLast(cl);
                    }
                });

        // 连接服务端
        ChannelFuture f = b.connect(HttpConstant.host(ipaddress), port).sync();
        // The connect call above blocks the caller until the connection succeeds or throws. The
        // constructors catch that throw.
        Log.d("connect.init","连接完成");
        //获取连接的channel
        channel = f.channel();
        if (requestFilename!=null && !TextUtils.isEmpty(requestFilename)){
            //如果requestfilename!=null,直接获取此文件
            try {

                // For the name a.txt, the encoder receives {"filename":"a.txt"} followed by CRLF,
                // and the name is inserted as is.
                String reqAsk = new String("{\"filename\":\""+ requestFilename+"\"}\r\n");
                // Waits for the write to finish. A failure is printed and the connection stays
                // open.
                channel.writeAndFlush(reqAsk).sync();
                // Asks the channel to read so the reply is pulled in.
                channel.read();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //关闭连接
    public void close(){
        try {
            // The null check means a second close skips the channel step. The group shutdown is
            // started on every call.
            if (channel != null) {
                // Waits for the close to finish even if the calling thread is interrupted.
                channel.close().syncUninterruptibly();
                channel=null;
                Log.d("connect","finally closed...");
            }

            // not waited for: close() runs on the group's own thread from doSavedAbsFilename
            group.shutdownGracefully();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //获取文件，传入requestfilename 和 savedfilename
    public Boolean getFile(String requestFilename,String savedFilename)throws Exception {
        // close() may clear the field on the I/O thread once the file is saved, while this waits
        Channel channel = this.channel;
        // true only says a request was sent and the channel later closed, not that the file was
        // saved. false means there was no usable channel.
        Boolean bol=false;
        // isWritable is also false when the outbound buffer is above its high-water mark, not only
        // when the channel is disconnected.
        if(channel!=null&&channel.isWritable()){
            //设置保存文件
            setSavedAbsFilename(savedFilename);

                // Example: getFile("a.txt", "/sdcard/a.txt") first empties /sdcard/a.txt. It then
                // sends {"filename":"a.txt"} plus CRLF, which the encoder frames as 0022 followed
                // by those 22 bytes.
                String reqAsk = new String("{\"filename\":\""+ requestFilename+"\"}");
                channel.writeAndFlush(reqAsk+"\r\n").sync();
                channel.read();
                Log.d("getFile.......",reqAsk);

                // Blocks until the channel closes, so this must not run on the event loop thread.
                // Netty refuses a blocking wait there. Nothing here closes the channel after a
                // good reply, so the wait ends through the decoder's error path, exceptionCaught,
                // the server closing, or a call to close.
                channel.closeFuture().sync();
                Log.d("NettyFileBatchGeter","getFile关闭连接");
            bol = true;
        }else{
            Log.e("getFile.err","#### error,channel is null or not writable ,requestFilename："+requestFilename);
        }
        return bol;
    }

    /**
     * Same flow as getFile with three differences. It reads the channel field directly, sends the
     * request without the CRLF ending, and makes no explicit read call, so it depends on auto-read
     * for the reply.
     */
    public Boolean getFile2(String requestFilename,String savedFilename)throws Exception {

        Boolean bol=false;
        if(channel!=null&&channel.isWritable()){
            //设置保存文件
            setSavedAbsFilename(savedFilename);

            String reqAsk = new String("{\"filename\":\""+ requestFilename+"\"}");
            channel.writeAndFlush(reqAsk).sync();
            Log.d("getFile.......",reqAsk);
            channel.closeFuture().sync();
            Log.d("NettyFileBatchGeter","getFile关闭连接");
            bol = true;
        }else{
            Log.e("getFile.err","#### error,channel is null or not writable ,requestFilename："+requestFilename);
        }
        return bol;
    }




    /**
     * Frames each outgoing string as a four-digit, zero-padded decimal byte count followed by the
     * bytes. When APPInfoBean.isProtocalFrontKey is set, the four bytes 7025 go first. Example:
     * {"filename":"a.txt"} is 20 bytes, so it goes out as 0020 and then the JSON, or 70250020 and
     * then the JSON with the prefix on.
     */
    class FileEncoder extends MessageToByteEncoder<String> {
        @Override
        protected void encode(ChannelHandlerContext ctx, String msg, ByteBuf out) throws Exception {
            // getBytes uses the platform default charset, so the count is in encoded bytes, not
            // characters.
            byte[] bytes =  msg.getBytes();
            int len = bytes.length;
            // A length of 10000 or more formats to five or more digits, so the length field is
            // then longer than four bytes.
            DecimalFormat dft = new DecimalFormat("0000");
            String s = dft.format(len);
            Log.d("encode.len",s);
            Log.d("encode.msg",msg);
            if (APPInfoBean.isProtocalFrontKey)
                out.writeBytes("7025".getBytes());
            out.writeBytes(s.getBytes());
            out.writeBytes(bytes);
        }
    }
    /**
     * Decodes a reply made of four ASCII digits giving the JSON header length, then the JSON
     * header, then filesize raw bytes. Nothing is consumed until the whole reply is buffered. The
     * file body is emitted as one byte[] for FileClientHandler. Replies carry no 7025 prefix on
     * this side.
     */
    class FileDecoder extends ByteToMessageDecoder {
        private final int HEAD_LENGTH =4;
        private FileReturnCallback callback;

        public FileDecoder(FileReturnCallback callback) {
            this.callback = callback;
        }
        public FileReturnCallback getCallback() {
            return callback;
        }

        public void setCallback(FileReturnCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
                // With fewer than four bytes it returns without consuming, and Netty calls again
                // when more data arrives.
                if (in.readableBytes() < HEAD_LENGTH) {
                    return;
                }

                // Marks the start so a partly arrived reply can be rewound and parsed whole on a
                // later call.
                in.markReaderIndex();

                //1.前四个字节，读取json包长度
                byte[] bytes_headlen = new byte[HEAD_LENGTH];
                in.readBytes(bytes_headlen);
                String headlen = new String(bytes_headlen);
                Log.d("decode","head length:"+headlen);

                //文件json头信息的长度json
                int dataLength = 0;
                try {
                    // Example: the header bytes "0042" parse to 42. Non-digit bytes throw, and the
                    // connection is then closed.
                    dataLength = Integer.parseInt(headlen);
                }catch (Exception e){
                    e.printStackTrace();
                    discardAndClose(ctx, in);
                    Log.e("decode.err","####无法解析出文件头json包长度，关闭连接");
                    return;
                }


                if (dataLength < 0) { // 非法数据，关闭连接
                    discardAndClose(ctx, in);
                    Log.e("decode.err","####dataLength < 0，close connection.....");
                    return;
                }

                if (in.readableBytes() < dataLength) { // json头未读全，等待后续数据
                    in.resetReaderIndex();
                    return;
                }

                //1.2 读取json文件判断返回是否成功，若失败，关闭，读取文件长度，
                String json="";
                byte[] bytes_json = new byte[dataLength];
                in.readBytes(bytes_json);
                json = new String(bytes_json);
                Log.d("decode.d","jsonMsg"+json);

                JsonParser parser= new JsonParser();
                // If the header is not a JSON object, or has no returnType or filesize, decode
                // throws. Netty passes that to exceptionCaught, which closes the channel.
                JsonObject fileHeader = parser.parse(json).getAsJsonObject();

                //获取服务器返回的判断，00为成功，其他为失败。返回失败则关闭连接
                String returnType =fileHeader.get("returnType").getAsString();


                if(!"00".equals(returnType)){
                    // The failure code reaches the callback before the connection closes.
                    callback.doFileReturn(returnType);
                    discardAndClose(ctx, in);
                    Log.e("decode.err","####服务器找不到文件，关闭连接");
                    return;
                }
                //2.从json头中获取文件长度
                String filesize = fileHeader.get("filesize").getAsString();


                Log.d("decode.d","filesize:"+filesize);
                int fileLength = 0;
                try {
                    fileLength = Integer.parseInt(filesize);
                }catch (Exception e){
                    e.printStackTrace();
                    discardAndClose(ctx, in);
                    Log.e("decode.err","####无法解析出文件长度，关闭连接");
                    return;
                }


                if (fileLength < 0) { // 非法数据，关闭连接
                    discardAndClose(ctx, in);
                    Log.e("decode.err","####fileLength < 0，关闭连接");
                    return;
                }

                // Example: the header says 5000 bytes but only 3000 are buffered. The index is
                // reset to the mark, so the next call parses the length and JSON header again.
                if (in.readableBytes() < fileLength) { // 读取文件中，等待文件读取完毕，等待下一次后面读取
                    in.resetReaderIndex();
                    Log.d("decode.d","文件还在读取中..."+ filesize);
                    return;
                }

                // 4.读完文件，交给下一个handler去处理
                byte[] bytes = new byte[fileLength];
                in.readBytes(bytes);
                // Netty hands out's contents to the next handler only after decode returns. So the
                // success callback below fires before channelRead0 writes the file.
                out.add(bytes); //传递到下一个handler解码处理
                callback.doFileReturn(returnType);
        }

        /**
         * Drops every buffered byte so decode is not run on them again, then closes the
         * connection.
         */
        private void discardAndClose(ChannelHandlerContext ctx, ByteBuf in) {
            in.skipBytes(in.readableBytes());
            ctx.close();
        }
    }

    /**
     * Writes each decoded byte[] into the file opened by initFos, then reports the saved path
     * through the callback. It holds the only output stream. setSavedAbsFilename replaces that
     * stream for each request, and the stream is closed when the channel goes inactive.
     */
    class FileClientHandler extends SimpleChannelInboundHandler{
        private String savedAbsFilename;//文件绝对路径
        private File file=null;//存放文件
        private FileOutputStream fos =null;//文件输出流
        private FileReturnCallback callback;

        public FileClientHandler() {
        }

        public FileClientHandler( FileReturnCallback callback) {
            this.callback = callback;
        }

        public String getSavedAbsFilename() {
            return savedAbsFilename;
        }

        public void setSavedAbsFilename(String savedAbsFilename) {
            this.savedAbsFilename = savedAbsFilename;
            initFos(savedAbsFilename);
        }


        //之后就只负责把来的msg写入这个文件即可
        public void initFos(String fname){
            // Closes any earlier stream, then deletes and recreates the file so it starts empty.
            // IO failures are printed and not rethrown.
            Log.d("FileClientHandler:","initFos---"+fname);

            //如果文件存在，先删除再重新创建
            file = new File(fname);
            try {
                if (fos != null) {
                    fos.close();
                }
                if(!file.exists()){
                    file.createNewFile();
                }else {
                    file.delete();
                    file.createNewFile();
                }
                fos  = new FileOutputStream(file) ;
                // 构造时尚未连接，channel可能为空
                if (channel != null) {
                    // Asks the current connection to read so the reply to the coming request is
                    // pulled in.
                    channel.read();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }



        //exceptionCaught() 事件处理方法是当出现 Throwable 对象才会被调用，
        // 即当 Netty 由于 IO 错误或者处理器在处理事件时抛出的异常时。
        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
            if (ctx.channel().isActive())//发生异常，若是连接还打开着，则令其关闭
                ctx.close();
        }

        @Override
        public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
            // Only forwards to the default; nothing extra happens at the end of a read batch.
            super.channelReadComplete(ctx);
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
            try{
                Log.d("channelRead","Read to file:"+savedAbsFilename);

                byte[] bts = null;
                try {
                    // Only byte arrays from FileDecoder are expected. Any other type is caught
                    // here and leaves bts null. The length log then throws, and the outer catch
                    // takes that.
                    bts = (byte[]) msg;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("channelRead.len :",String.valueOf(bts.length));
                // Closing the wrapper also closes fos. So each opened file takes one reply, and
                // another reply needs setSavedAbsFilename first to open a new stream.
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                bos.write(bts);
                bos.flush();
                bos.close();

                //读完文件，应该执行回调
                callback.doSavedAbsFilename(savedAbsFilename);
                Log.d("channelRead"," tofile:"+savedAbsFilename+" and callback");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //重写channelactive方法，可以发起读取请求，channel.read();
        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            super.channelActive(ctx);
            // Asks for the first read as soon as the connection is up.
            ctx.channel().read();
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            super.channelInactive(ctx);
            // fos may already be closed by channelRead0. Closing a FileOutputStream a second time
            // has no effect.
            if (fos != null) {
                fos.close();
            }
        }
    }



}
