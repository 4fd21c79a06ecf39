/*
 * Starts the full example application and checks three things: that each module registered its
 * bean, that the Socket.IO server echoes an event, and that the scheduled job writes its log line.
 */
package io.uok.spacex.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.corundumstudio.socketio.SocketIOServer;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.uok.spacex.cache.SpacexRedisCacheManager;
import io.uok.spacex.core.service.DictionarySV;
import io.uok.spacex.task.service.TaskSV;
import io.uok.spacex.web.GlobalHandlerExceptionResolver;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.shiro.mgt.SecurityManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ApplicationContext;

/**
 * The Socket.IO port is fixed here because the client below connects to this exact URL, while the
 * HTTP port stays random.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "spacex.socketio.port=29094")
@ExtendWith(OutputCaptureExtension.class)
class ExampleApplicationTest {

    @Resource
    private ApplicationContext context;

    @Test
    void everyModuleWorksInTheExample(CapturedOutput output) throws Exception {
        for (Class<?> type : List.of(DictionarySV.class, SpacexRedisCacheManager.class, SecurityManager.class,
                SocketIOServer.class, TaskSV.class, GlobalHandlerExceptionResolver.class)) {
            // Exactly one bean per type, so a missing module or a duplicate registration both
            // fail.
            assertThat(context.getBeansOfType(type)).hasSize(1);
        }

        // The listener runs on the client's thread, so replies go through a thread-safe queue.
        BlockingQueue<Object> replies = new LinkedBlockingQueue<>();
        Socket socket = IO.socket("http://localhost:29094");
        socket.on("echo", args -> replies.add(args[0]));
        socket.connect();
        socket.emit("echo", "你好");
        // poll returns null after 10 seconds without a reply, which fails the equality check
        // instead of hanging.
        assertEquals("你好", replies.poll(10, TimeUnit.SECONDS));
        socket.close();

        // Polls at most 120 times at 100 ms, about 12 seconds, which is longer than one 10-second
        // cron period.
        for (int i = 0; i < 120 && !output.getOut().contains("定时任务执行"); i++) {
            Thread.sleep(100);
        }
        // Matches the toString prefix of the job context, with the job id derived from the class
        // name.
        assertThat(output.getOut()).contains("定时任务执行：JobContext(name=示例任务, jobId=exampleJob");
    }
}
