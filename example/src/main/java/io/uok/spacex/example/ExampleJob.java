/*
 * Scheduled job that logs its job context on each run.
 */
package io.uok.spacex.example;

import io.uok.spacex.task.Job;
import io.uok.spacex.task.JobContext;
import io.uok.spacex.task.annotation.ScheduledJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The six-field cron has seconds first, so this fires every 10 seconds; the test waits for the log
 * line this produces.
 */
@ScheduledJob(name = "示例任务", cron = "*/10 * * * * ?")
public class ExampleJob implements Job {

    private static final Logger log = LoggerFactory.getLogger(ExampleJob.class);

    @Override
    public void execute(JobContext context) {
        log.info("定时任务执行：{}", context);
    }
}
