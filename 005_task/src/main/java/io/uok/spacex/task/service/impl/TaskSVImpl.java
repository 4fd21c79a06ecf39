package io.uok.spacex.task.service.impl;

import io.uok.spacex.task.JobState;
import io.uok.spacex.task.dto.JobDTO;
import io.uok.spacex.task.service.TaskSV;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.matchers.GroupMatcher;
import org.springframework.scheduling.SchedulingException;

public class TaskSVImpl implements TaskSV {

    @Resource
    private Scheduler scheduler;

    @Override
    public List<JobDTO> getAllJobs() {
        return call(() -> {
            List<JobDTO> jobs = new ArrayList<>();
            for (JobKey jobKey : scheduler.getJobKeys(GroupMatcher.anyJobGroup())) {
                jobs.add(toJobDTO(scheduler.getJobDetail(jobKey)));
            }
            return jobs;
        });
    }

    @Override
    public List<JobDTO> getExecutingJobs() {
        return call(() -> {
            List<JobDTO> jobs = new ArrayList<>();
            for (JobExecutionContext context : scheduler.getCurrentlyExecutingJobs()) {
                jobs.add(toJobDTO(context.getJobDetail()));
            }
            return jobs;
        });
    }

    @Override
    public void pauseAllJobs() {
        call(() -> {
            scheduler.pauseAll();
            return null;
        });
    }

    @Override
    public void resumeAllJobs() {
        call(() -> {
            scheduler.resumeAll();
            return null;
        });
    }

    @Override
    public void pauseJob(String jobId) {
        call(() -> {
            scheduler.pauseJob(JobKey.jobKey(jobId));
            return null;
        });
    }

    @Override
    public void resumeJob(String jobId) {
        call(() -> {
            scheduler.resumeJob(JobKey.jobKey(jobId));
            return null;
        });
    }

    @Override
    public JobDTO getJob(String jobId) {
        return call(() -> {
            JobDetail jobDetail = scheduler.getJobDetail(JobKey.jobKey(jobId));
            return jobDetail == null ? null : toJobDTO(jobDetail);
        });
    }

    @Override
    public boolean updateJobCron(String jobId, String cron) {
        return call(() -> {
            JobKey jobKey = JobKey.jobKey(jobId);
            if (!CronExpression.isValidExpression(cron) || !scheduler.checkExists(jobKey)) {
                return false;
            }
            Trigger trigger = TriggerBuilder.newTrigger().withIdentity(jobId).forJob(jobKey)
                    .withSchedule(CronScheduleBuilder.cronSchedule(cron)).build();
            List<? extends Trigger> triggers = scheduler.getTriggersOfJob(jobKey);
            if (triggers.isEmpty()) {
                scheduler.scheduleJob(trigger);
            } else {
                scheduler.rescheduleJob(triggers.get(0).getKey(), trigger);
            }
            return true;
        });
    }

    private JobDTO toJobDTO(JobDetail jobDetail) throws SchedulerException {
        JobDTO job = new JobDTO();
        job.setJobId(jobDetail.getKey().getName());
        job.setName(jobDetail.getDescription());
        job.setState(JobState.NONE);
        List<? extends Trigger> triggers = scheduler.getTriggersOfJob(jobDetail.getKey());
        if (!triggers.isEmpty()) {
            Trigger trigger = triggers.get(0);
            job.setState(JobState.valueOf(scheduler.getTriggerState(trigger.getKey()).name()));
            if (trigger instanceof CronTrigger) {
                job.setCron(((CronTrigger) trigger).getCronExpression());
            }
        }
        return job;
    }

    private <T> T call(SchedulerCall<T> schedulerCall) {
        try {
            return schedulerCall.call();
        } catch (SchedulerException e) {
            throw new SchedulingException("定时任务操作失败", e);
        }
    }

    private interface SchedulerCall<T> {
        T call() throws SchedulerException;
    }
}
