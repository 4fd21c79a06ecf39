/*
 * Carries a job's configured name, its ID and its parameter map into Job.execute; the constructor
 * sets all three once and only getters expose them.
 */
package io.uok.spacex.task;

import java.util.Map;

public class JobContext
{
    private String name;
    private String jobId;
    private Map<String, ?> params;

    /* 定时任务配置名称 */
    public String getName()
    {
        return name;
    }

    /* 定时任务ID */
    public String getJobId()
    {
        return jobId;
    }

    /* 定时任务参数 */
    public Map<String, ?> getParams()
    {
        return params;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append( "JobContext(name=" ).append( getName() ).append( ", jobId=" ).append( getJobId() ).append( ", params=" ).append( getParams() )
                .append( ")" );
        return builder.toString();
    }

    public JobContext( String name, String jobId, Map<String, ?> params )
    {
        super();
        this.name = name;
        this.jobId = jobId;
        // The map is kept as passed, without a copy, so later changes by the caller show through
        // getParams.
        this.params = params;
    }
}
