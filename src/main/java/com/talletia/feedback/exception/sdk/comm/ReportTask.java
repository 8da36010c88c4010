/*
 * Uploads stored exception records on a background thread and reports the outcome for each log
 * type to a SendCallback. A caller gets the single instance and calls start, and the volatile
 * running flag allows only one upload at a time. A start made during a run answers at once with
 * BUSY for every type. A run reads each stored id, posts its content through HttpSender, deletes
 * the records that were accepted, and hands one result map to the callback before clearing the
 * flag.
 */
package com.talletia.feedback.exception.sdk.comm;

import com.talletia.feedback.common.FeatureCheck;
import com.talletia.feedback.exception.sdk.SdkConfig;
import com.talletia.feedback.exception.sdk.ZteLogger;
import com.talletia.feedback.exception.sdk.SendCallback;
import com.talletia.feedback.exception.sdk.comm.Config.LogType;
import com.talletia.feedback.exception.sdk.comm.Config.ResultCode;
import com.talletia.feedback.exception.sdk.storage.ExceptionDatabase;
import com.talletia.feedback.exception.sdk.storage.ExceptionProvider;
import com.talletia.feedback.exception.sdk.storage.ExceptionStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步方式发送数据的处理类
 */
public class ReportTask implements Runnable
{
    /** 单实例 */
    private static ReportTask instance;

    /**
     * 互斥变量，标识是否在处理。
     */
    private static volatile boolean running = false;

    /**
     * 上传回调类。
     */
    private static SendCallback callback = null;

    /**
     * 上传结果
     */
    private Map<LogType, ResultCode> results = new HashMap<LogType, ResultCode>();

    /**
     * 构造函数私有
     */
    private ReportTask()
    {
    }

    /**
     * 取单实例对象
     */
    public synchronized static ReportTask getInstance()
    {
        // Creation is guarded by the class lock, so concurrent first calls share one instance.
        if (instance == null)
        {
            instance = new ReportTask();
        }
        return instance;
    }

    /**
     * 开始运行线程。
     */
    public synchronized void start(SendCallback cb)
    {
        ZteLogger.warn("ensureRunning = " + running);
        // A null context or callback reports nothing. The callback is static and replaced only when
        // a new run starts.
        if (SdkConfig.appContext != null && cb != null)
        {
            if (running)
            {
                Map<LogType, ResultCode> results = new HashMap<LogType, ResultCode>();
                // 正在处理中，全部返回忙
                LogType[] logtypes = LogType.EXCEPTION.values();
                for (LogType vlogType : logtypes)
                {
                    results.put(vlogType, ResultCode.BUSY);
                }

                // The busy answer comes on the caller's thread, while normal results come from the
                // worker thread.
                cb.onUploadResult(results);
                return;
            }
            else
            {
                // The flag is set inside the synchronized method before the thread starts, so a
                // second start cannot launch a parallel run.
                running = true;
                callback = cb;
                Thread thread = new Thread(this);
                thread.start();
            }
        }
        else
        {
            // 记录参数有误日志。
            ZteLogger.warn("ensureRunning context or param is null ");
        }

    }

    /**
     * 取类型的前段内容（当前为空）
     */
    private String getLogPrefix(LogType ltype)
    {
        return "";
    }

    /**
     * 取类型的后段内容（当前为空）
     */
    private String getLogSuffix(LogType ltype)
    {
        return "";
    }

    @Override
    public void run()
    {
        // The same map is reused and handed to the callback on every run. Clearing it drops the
        // previous run's entries.
        results.clear();
        try
        {
            for (LogType ltype : LogType.DEVICE.values())
            {
                // Of all the types, only EXCEPTION is uploaded, so the callback map holds just
                // that one entry.
                if (ltype.equals(LogType.EXCEPTION))
                {
                    if (ltype.equals(LogType.EXCEPTION))
                    {
                        uploadByType(ltype);
                    }
                }
            }
            // An exception thrown before this call skips the callback, but finally still clears
            // running so that the next start can begin a run.
            callback.onUploadResult(results);// 统一回调
        }
        catch (Exception ce)
        {
            ZteLogger.error(ce.getMessage());
        }
        finally
        {
            running = false;
        }
        ZteLogger.warn("run() running = " + running);

    }

    private void uploadByType(LogType ltype)
    {
        ExceptionStorage exsto;
        // The storage backend is chosen on each run: the provider when the feature check passes,
        // the local database otherwise. Both give the same id-based query and delete.
        if (FeatureCheck.isAvailable("com.talletia.feedback")) {
            exsto = new ExceptionProvider();
        } else {
            exsto = new ExceptionDatabase();
        }
        ArrayList<Integer> ids = exsto.queryAllIds();
        if (ids.size() != 0)
        {
            boolean allsend = true;
            for (Integer id : ids)
            {
                String content = exsto.queryById(id);
                // Each record is deleted right after its send is accepted, so a failure part way
                // through leaves only unsent records for the next run.
                if (sendAndCheck(content, ltype))
                {// 发送成功后删除
                    exsto.deleteById(id);
                }
                else
                {
                    allsend = false;
                }
            }
            // One failed record makes the whole type ERR, even if others were sent and deleted. An
            // empty store gives EMP.
            if (allsend)
            {
                results.put(ltype, ResultCode.OK);
            }
            else
            {
                results.put(ltype, ResultCode.ERR);
            }
        }
        else
        {
            results.put(ltype, ResultCode.EMP);
        }
    }

    private void uploadRemote(LogType ltype)
    {
        String prefix = getLogPrefix(ltype);

        if (prefix.length() > 0)
        {
            boolean sendResult = sendAndCheck(prefix, ltype);
            if (sendResult) // 发送成功
            {
                getLogSuffix(ltype);
                results.put(ltype, ResultCode.OK);
            }
            else // 上传失败
            {
                results.put(ltype, ResultCode.ERR);
            }
        }
        else
        // 无新记录
        {
            results.put(ltype, ResultCode.EMP);
        }
    }

    /**
     * 发送json串并返回发送结果，true:成功，false：失败。
     */
    private boolean sendAndCheck(String json, LogType type)
    {
        HttpSender sender = new HttpSender();
        int result = sender.send(json);
        ZteLogger.info("http type = " + type.getValue() + ", result =" + result);
        boolean success = true;
        // Example: 201 succeeds, 404 fails, 400 or 500 succeeds, and 302 or the -1 from a failed
        // request fails.
        if (result >= 200 && result < 300)
        { // OK
        }
        else if (result >= 400 && result <= 500)
        { // client error
            // Within 400 to 500, only 403 and 404 count as failure. Any other status there returns
            // true, and the caller deletes the record.
            if (result == 403 || result == 404)
            {
                success = false;
            }
            else
            {
                ZteLogger.info("Server error 403,404");
            }
        }
        else
        {
            ZteLogger.debug("Unable to send JSON.");
            success = false;
        }
        return success;
    }

}
