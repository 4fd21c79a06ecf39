package io.uok.spacex.task;

import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.SchedulerException;
import org.springframework.context.ApplicationContext;

/**
 * Quartz 触发时运行：以 jobId 为 Bean 名取出 {@link Job}，并把任务名称、jobId 和任务参数交给它。
 */
public class ScheduledJobBean implements org.quartz.Job {

    static final String APPLICATION_CONTEXT_KEY = "applicationContext";

    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        JobDetail jobDetail = context.getJobDetail();
        String jobId = jobDetail.getKey().getName();
        try {
            ApplicationContext applicationContext = (ApplicationContext) context.getScheduler().getContext().get(APPLICATION_CONTEXT_KEY);
            applicationContext.getBean(jobId, Job.class).execute(new JobContext(jobDetail.getDescription(), jobId, jobDetail.getJobDataMap()));
        } catch (SchedulerException e) {
            throw new JobExecutionException(e);
        }
    }
}
