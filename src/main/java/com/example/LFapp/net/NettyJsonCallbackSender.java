/*
 * Opens one TCP connection in the constructor, sends JSON with sendMessage and hands the first
 * reply to JsonCallback.parseJsonString. JsonEncoder frames each outgoing string with a length
 * header, and JsonDecoder holds bytes until a whole frame has arrived. The first reply closes the
 * channel, and the close listener then stops the private event loop, so each instance serves one
 * exchange.
 */
package com.example.LFapp.net;

import com.example.LFapp.callback.JsonCallback;
import com.example.LFapp.entity.APPInfoBean;
import com.example.LFapp.util.HttpConstant;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * Sends one JSON session to the TCP service and hands the JSON reply to the callback, on the
 * network thread. Both ways a message is 4 ASCII digits of length and then the JSON.
 */
public class NettyJsonCallbackSender {

    /**
     * One thread per instance, stopped on a failed connect or once the channel closes.
     */
    private final EventLoopGroup group = new NioEventLoopGroup(1);
    private final Channel channel;

    public NettyJsonCallbackSender(String ipaddress, int port, final JsonCallback callback) throws InterruptedException {
        Bootstrap b = new Bootstrap();
        b.group(group).channel(NioSocketChannel.class).handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) {
                ch.pipeline().addLast(new JsonEncoder(), new JsonDecoder(), new SimpleChannelInboundHandler<String>() {
                    @Override
                    protected void channelRead0(ChannelHandlerContext ctx, String json) {
                        // Closing first ends the connection after one reply; the callback runs on
                        // the event loop thread, not the UI thread.
                        ctx.close();
                        callback.parseJsonString(json);
                    }
                });
            }
        });
        try {
            // sync blocks the caller until the connect finishes and rethrows its failure.
            channel = b.connect(HttpConstant.host(ipaddress), port).sync().channel();
        } catch (Exception e) {
            group.shutdownGracefully();
            throw e;
        }
        channel.closeFuture().addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                group.shutdownGracefully();
            }
        });
    }

    public void sendMessage(String json) {
        channel.writeAndFlush(json);
    }

    static class JsonEncoder extends MessageToByteEncoder<String> {
        @Override
        protected void encode(ChannelHandlerContext ctx, String msg, ByteBuf out) {
            // The header counts UTF-8 bytes, not characters: {"a":"é"} is 9 characters but 10
            // bytes, framed as 0010.
            byte[] bytes = msg.getBytes(StandardCharsets.UTF_8);
            // When set, four fixed ASCII bytes precede the length header.
            if (APPInfoBean.isProtocalFrontKey)
                out.writeBytes("7025".getBytes());
            out.writeBytes(String.format(Locale.US, "%04d", bytes.length).getBytes());
            out.writeBytes(bytes);
        }
    }

    static class JsonDecoder extends ByteToMessageDecoder {
        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
            if (in.readableBytes() < 4) {
                return;
            }
            // Marking lets an incomplete frame be rewound so its header is read again once the
            // body is complete.
            in.markReaderIndex();
            byte[] head = new byte[4];
            in.readBytes(head);
            int length = Integer.parseInt(new String(head));
            if (in.readableBytes() < length) {
                in.resetReaderIndex();
                return;
            }
            byte[] json = new byte[length];
            in.readBytes(json);
            // One frame per call; ByteToMessageDecoder calls decode again while input remains, so
            // frames that arrive together are all split out.
            out.add(new String(json, StandardCharsets.UTF_8));
        }
    }
}
