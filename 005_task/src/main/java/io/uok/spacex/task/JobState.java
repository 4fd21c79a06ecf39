package io.uok.spacex.task;

/**
 * 定时任务状态
 *
 */
public enum JobState {
    // 无状态
    NONE,
    // 正常状态
    NORMAL,
    // 暂停状态
    PAUSED,
    // 完成状态
    COMPLETE,
    // 错误状态
    ERROR,
    // 阻塞状态
    BLOCKED;
}
