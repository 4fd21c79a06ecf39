/*
 * Declares job management: listing all or currently executing jobs, pausing and resuming them by
 * ID or together, and changing a job's cron.
 */
package io.uok.spacex.task.service;

import io.uok.spacex.task.dto.JobDTO;

import java.util.List;

public interface TaskSV {

    List<JobDTO> getAllJobs();

    List<JobDTO> getExecutingJobs();

    void pauseAllJobs();

    void resumeAllJobs();

    void pauseJob(String jobId);

    void resumeJob(String jobId);

    JobDTO getJob(String jobId);

    boolean updateJobCron(String jobId, String cron);
}
