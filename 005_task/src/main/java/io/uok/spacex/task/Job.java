package io.uok.spacex.task;

/**
 * 定时任务实现类需要实现该接口
 * 
 */
public interface Job
{
    /**
     * 定时任务调度执行时的回调处理方法
     * 
     * @param context
     *            定时任务上下文
     */
    void execute( JobContext context );
}
