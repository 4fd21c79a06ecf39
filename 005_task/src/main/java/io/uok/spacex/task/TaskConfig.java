package io.uok.spacex.task;

import io.uok.spacex.task.annotation.ScheduledJob;
import io.uok.spacex.task.service.TaskSV;
import io.uok.spacex.task.service.impl.TaskSVImpl;

import java.util.ArrayList;
import java.util.List;

import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;
import org.springframework.util.StringUtils;

/**
 * 内存中的 Quartz 调度器：每个实现 {@link Job} 的 @ScheduledJob Bean 成为一个任务，jobId 为 Bean 名，
 * 名称取注解的 name（为空时取 Bean 名），cron 不为空时按 cron 触发。
 */
@Configuration
public class TaskConfig {

    @Bean
    public SchedulerFactoryBean schedulerFactoryBean(ListableBeanFactory beanFactory) {
        List<JobDetail> jobDetails = new ArrayList<>();
        List<Trigger> triggers = new ArrayList<>();
        for (String beanName : beanFactory.getBeanNamesForAnnotation(ScheduledJob.class)) {
            if (!beanFactory.isTypeMatch(beanName, Job.class)) {
                continue;
            }
            ScheduledJob scheduledJob = beanFactory.findAnnotationOnBean(beanName, ScheduledJob.class);
            String name = StringUtils.hasText(scheduledJob.name()) ? scheduledJob.name() : beanName;
            JobDetail jobDetail = JobBuilder.newJob(ScheduledJobBean.class).withIdentity(beanName)
                    .withDescription(name).storeDurably().build();
            jobDetails.add(jobDetail);
            if (StringUtils.hasText(scheduledJob.cron())) {
                triggers.add(TriggerBuilder.newTrigger().withIdentity(beanName).forJob(jobDetail)
                        .withSchedule(CronScheduleBuilder.cronSchedule(scheduledJob.cron())).build());
            }
        }
        SchedulerFactoryBean schedulerFactoryBean = new SchedulerFactoryBean();
        schedulerFactoryBean.setApplicationContextSchedulerContextKey(ScheduledJobBean.APPLICATION_CONTEXT_KEY);
        schedulerFactoryBean.setJobDetails(jobDetails.toArray(new JobDetail[0]));
        schedulerFactoryBean.setTriggers(triggers.toArray(new Trigger[0]));
        return schedulerFactoryBean;
    }

    @Bean
    public TaskSV taskSV() {
        return new TaskSVImpl();
    }

}
