/*
 * Appends timestamped operation-log lines to a file, which is copied to a backup and restarted
 * once it passes 3 MB. saveLogToQueue formats a line and queues it. A background thread, started
 * by the private constructor, waits until init(path) supplies a directory and then opens the file.
 * From there it loops forever, writing queued lines one at a time and sleeping on queueLock
 * whenever the queue is empty. save and writeFile form a separate direct path that writes without
 * the queue or the thread.
 */
package com.xh.common.log;

import android.os.Environment;

import com.xh.common.util.FileUtil;
import com.xh.xhcore.common.util.XHSPUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.io.FileUtils;

/**
 * 操作日志工具类
 */
public class OperationFileHelper {
    private static final String BLANK_STR = "  ";
    private static final String LINE_BREAK_STR = "\n";
    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes; a longer file is copied to the backup path and deleted
     * before the next write.
     */
    private static final int MAX_FILE_SIZE = 1024 * 1024 * 3;
    private static final String TAG = OperationFileHelper.class.getSimpleName();
    public static String logPath = "";
    private final StringBuilder mStringBuilder = new StringBuilder();
    /*缓冲区大小*/
    private static final int BUFFER_SIZE = 256;
    /**
     * Upper bound on pending lines; saveLogToQueue drops the oldest ones beyond this.
     */
    private static final int MAX_QUEUE_SIZE = 20000;
    private static OperationFileHelper operationFileHelper;
    /**
     * saveLogToQueue notifies on this lock, and the writer thread waits on it while the queue is
     * empty.
     */
    private final Object queueLock = new Object();
    /**
     * The writer thread waits on this lock until init supplies a directory.
     */
    private final Object fileNameInit = new Object();
    private File file;
    private FileOutputStream fos;
    private BufferedOutputStream bos;
    private final Queue<String> logBlockQueue = new LinkedBlockingQueue<>();//阻塞式队列
    private String fileName = File.separator + "operlog.txt";
    private String backupFileName = File.separator + "operlog1.txt";
    /**
     * Built from the stored directory when the singleton is created; init replaces both paths.
     */
    private String filePath = XHSPUtil.getString(OPERATION_LOG) + fileName;
    private String backupFilePath = XHSPUtil.getString(OPERATION_LOG) + backupFileName;
    public static final String OPERATION_LOG = "oper_log";

    private OperationFileHelper() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (fileNameInit) {
                    // Checks before waiting, so an init that ran before this thread started is not
                    // missed. In that case filePath no longer equals the bare fileName and the
                    // loop is skipped.
                    while (filePath.equals(fileName)) {
                        try {
                            fileNameInit.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // file is fixed here, so paths set by a later init call do not change where this
                // thread writes.
                file = new File(filePath);
                FileUtil.initFile(filePath);

                //如果打开成功，直接跳过，失败则持续打开
                while (!openFile()) {

                }

                // Never exits; each pass writes at most one line or waits for one.
                while (true) {
                    writeContentToFile();
                }
            }
        }, TAG).start();
    }

    public static OperationFileHelper getInstance() {
        synchronized (OperationFileHelper.class) {
            // Creating the instance also starts the writer thread, so only the first call does
            // that.
            if (operationFileHelper == null) {
                synchronized (OperationFileHelper.class) {
                    if (operationFileHelper == null) {
                        operationFileHelper = new OperationFileHelper();
                    }
                }
            }
            return operationFileHelper;
        }
    }

    public void init(String path) {
        // The paths are set before notifying, so the woken thread sees a filePath different from
        // fileName and leaves its wait loop.
        this.filePath = path + fileName;
        this.backupFilePath = path + backupFileName;

        synchronized (fileNameInit) {
            fileNameInit.notify();
        }
    }


    /**
     * 打开log文件
     *
     * @return
     */
    private boolean openFile() {
        try {
            // Creates the file, or backs up and deletes an oversized one, before the append stream
            // is opened.
            isUpdateNewFile();

            fos = new FileOutputStream(file, true);
            bos = new BufferedOutputStream(fos, BUFFER_SIZE);

            return true;
        } catch (FileNotFoundException e) {
            catchException(e, "尝试重新打开文件");

            return false;
        } catch (IOException e) {
            catchException(e, "尝试重新打开文件");

            return false;
        }
    }

    private <T extends Exception> void catchException(T e, String message) {
        // Pauses one second per failure, so the open loop and the write retry each run about once
        // a second.
        Log.d(TAG, message);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        e.printStackTrace();
    }

    /**
     * 获得当前写入的file文件句柄指针，超过3M时，更新新的文件句柄指针（因为此文件已移动覆盖），并返回true，不超过则不更新返回false
     *
     * @return
     * @throws IOException
     */
    private boolean isUpdateNewFile() throws IOException {
        // A missing file is created, along with its parent directories, and reported as new so the
        // writer reopens its stream on it.
        if (!file.exists()) {
            File parentDir = this.file.getParentFile();

            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }

            try {
                this.file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        } else if (file.length() > MAX_FILE_SIZE) {
            /*拷贝文件*/
            FileUtils.copyFile(file, new File(backupFilePath));

            /*删除原log文件*/
            file.delete();

            return true;
        } else {
            return false;
        }
    }

    /**
     * 数据写入内部队列，超过20000条时丢弃最早的日志
     * 不需要同步block，因为这是个阻塞式队列
     *
     * @param logStr
     */
    public void saveLogToQueue(String logStr) {
        String log;
        // One builder serves every caller, so callers on different threads take turns with it.
        synchronized (mStringBuilder) {
            // Cleared first because the same builder is reused for every line.
            mStringBuilder.setLength(0);
            log = mStringBuilder.append(getCurrentData()).append(BLANK_STR).append(logStr).append(LINE_BREAK_STR).toString();
        }

        logBlockQueue.offer(log);

        // With the queue at 20000, one offer makes 20001, and one poll removes the oldest line to
        // return to 20000.
        while (logBlockQueue.size() > MAX_QUEUE_SIZE) {
            logBlockQueue.poll();
        }

        synchronized (queueLock) {
            /*notify表示我只负责通知，但具体多久执行，由系统调度导致*/
            queueLock.notify();
        }
    }

    /**
     * 写入内容到文件
     */
    private void writeContentToFile() {
        /*避免空指针，文件还没初始化需要等待*/
        if (bos == null) {
            return;
        }

        if (logBlockQueue.size() == 0) {
            synchronized (queueLock) {
                /*没有日志内容需要输出*/
                try {
                    // Sleeps until saveLogToQueue notifies, then returns so the caller re-checks
                    // the queue. Checked again under the lock, so a line queued just before is
                    // not left waiting.
                    if (logBlockQueue.size() == 0) queueLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        // Peeks rather than polls, so a line whose write throws stays at the head and is retried
        // after the one-second pause.
        String peek = logBlockQueue.peek();

        if (peek == null) {
            return;
        }

        try {
            //文件不存在或超过3M时重新打开输出流
            if (isUpdateNewFile()) {
                // The old streams may point at a file that was just deleted, so both are closed
                // and reopened on file.
                bos.close();
                this.fos.close();

                this.fos = new FileOutputStream(file, true);
                this.bos = new BufferedOutputStream(fos, BUFFER_SIZE);
            }

            bos.write(peek.getBytes());
            // Each line is flushed to the file before it is removed from the queue.
            bos.flush();
            logBlockQueue.poll();
        } catch (IOException e) {
            catchException(e, "重新写入文件");
        }
    }

    /**
     * 直接写入一条日志到文件，超过3M时先备份
     */
    public void save(String logStr) {
        // When external storage is not mounted the line is dropped, not queued.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        // Re-reads the stored directory on every call, independent of the path the writer thread
        // uses.
        String logPath = XHSPUtil.getString(OPERATION_LOG) + File.separator + "operlog.txt";
        File file = new File(logPath);
        if (file.exists()) {
            if (file.length() > MAX_FILE_SIZE) {
                try {
                    // The backup here is named operlog.1.txt, distinct from the operlog1.txt used
                    // by the queue path.
                    String backupLogPath = XHSPUtil.getString(OPERATION_LOG) + File.separator + "operlog" + ".1" + ".txt";
                    FileUtils.copyFile(file, new File(backupLogPath));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                file.delete();//删除
            }
        }

        // If the file was deleted above, FileWriter in append mode creates it again.
        writeFile(logPath, getCurrentData() + BLANK_STR + logStr + LINE_BREAK_STR);
    }

    public void writeFile(String fileName, String result) {
        FileWriter fileWriter = null;
        try {
            // Opens and closes the file on every call; the close in finally runs even when write
            // fails.
            fileWriter = new FileWriter(fileName, true);
            fileWriter.write(result);
        } catch (IOException e) {
            ZhLog.logNoToSave("错误了..." + e.getMessage());
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    ZhLog.logNoToSave("错误了2..." + e.getMessage());
                }
            }
        }
    }

    /**
     * 获得当前日期与时间
     *
     * @return
     */
    public String getCurrentData() {
        // A new formatter per call means threads share no formatter state. The result reads
        // month/day, then the time down to milliseconds, then the process id in parentheses.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("MM/dd HH:mm:ss:SSS");
        String date = sDateFormat.format(new java.util.Date(System.currentTimeMillis()));
        /**进程id**/
        int processId = android.os.Process.myPid();

        return date + "(" + processId + ")";
    }

}
