package com.callalin.info;

import android.content.Context;

import com.sneakergif.whisper2.R;

import app.support.AnalyticsUtil;
import app.support.AppUtils;

/**
 * Result of a file copy, move, backup or restore step. Error codes are negative, SUCCESS is 0, and
 * the two permission codes are positive, so only isSuccessful() separates success from failure; a
 * sign test is not enough.
 */
public class CopyInfo {
    public static final int SUCCESS = 0;
    /**
     * the source file does not exist.
     */
    public static final int CODE_SRC_NOT_EXIST = -1000;
    /**
     * error hands up in copy or copy operation break off unusually.
     */
    public static final int CODE_COPY_FAIL = -1001;
    /**
     * error occurs when copy failed.
     */
    public static final int CODE_EXCEPTION_THROWN = -1002;
    /**
     * error occurs when inserting into database.
     */
    public static final int CODE_INSERT_ERROR = -1003;
    /**
     * error occurs when deleting from database.
     */
    public static final int CODE_DB_DELETE_ERROR = -1004;
    /**
     * error occurs when deleting file from disk.
     */
    public static final int CODE_FILE_DEL_ERROR = -1005;
    /**
     * error occurs when move file to other dir on disk.
     */
    public static final int CODE_FILE_MOV_ERROR = -1006;
    /**
     * error occurs when recover file from database to store the file.
     */
    public static final int CODE_RECOVER_ERROR = -1007;
    /**
     * error occurs when no apropriate dir is exist to store the file.
     */
    public static final int CODE_DIR_NOT_EXIST = -1008;
    /**
     * error occurs when inserting into database.
     */
    public static final int CODE_DIR_INSERT_ERROR = -1009;
    /**
     * error occurs when creating dir to store recovered file.
     */
    public static final int CODE_CREATE_DIR_ERROR = -1010;
    /**
     * if a file having a same in the dest as the src file need copy to exists,
     * error will occurs and will not do.
     */
    public static final int CODE_DEST_FILE_EXIST = -1011;
    /**
     * error occurs when no enough space avaliable.
     */
    public static final int CODE_SPACE_NOT_ENOUGH = -1012;
    /**
     * some unexpected error occurs on restoring backup file.
     */
    public static final int CODE_RESTORE_EXCEPTION = -1013;
    /**
     * error occurs on backup file.
     */
    public static final int CODE_BACKUP_EXCEPTION = -1014;
    /**
     * error occurs on receive share from other apps.
     */
    public static final int CODE_RECEIVE_EXCEPTION = -1015;
    /**
     * Codes from here down have no branch of their own in getMsg(): they read as the copy failure.
     */
    public static final int CODE_SEND_EXCEPTION = -1016;
    public static final int CODE_CREATE_DEST_FILE = -1017;

    public static final int CODE_RESTORE_ERROR = -1018;

    public static final int CODE_RESTORE_BACKUP_FILE_NOT_EXIST_ERROR = -1019;

    public static final int CODE_NO_FILE_TO_RESTORE = -1020;

    public static final int CODE_RESTORE_DEST_DIR_NOT_EXIST = -1021;
    /**
     * Positive status codes; FILE_CANNOT_WRITE has its own message in getMsg(),
     * NEED_URI_PERMISSION reads as the copy failure.
     */
    public static final int NEED_URI_PERMISSION = 1000;
    public static final int FILE_CANNOT_WRITE = 1001;
    /**
     * Starts as SUCCESS, so an info whose code is never set reports success.
     */
    private int code = SUCCESS;
    private String msg;
    private String srcPath;
    private String destPath;
    private boolean isInTheSameDisk;
    private boolean isSrcOnSdCard;
    private boolean isDestOnSdCard;

    public int getCode() {
        return code;
    }

    public String getDestPath() {
        return destPath;
    }

    /**
     * Logs one analytics event per call and overwrites msg with a localized string; calling it
     * twice for CODE_EXCEPTION_THROWN nests the earlier formatted text inside the new one.
     */
    public String getMsg(Context context) {
        if (CODE_SRC_NOT_EXIST == code) {
            AnalyticsUtil.trackEvent("src_not_exist", context);
            msg = context.getString(R.string.file_not_exsit, AppUtils.getFileName(getSrcPath()), String.valueOf(code));
        } else if (CODE_COPY_FAIL == code) {
            AnalyticsUtil.trackEvent("copy_fail", context);
            msg = context.getString(R.string.copy_fail, String.valueOf(code));
        } else if (CODE_EXCEPTION_THROWN == code) {
            AnalyticsUtil.trackEvent("exception_thrown", context);
            // The raw exception text set through setMsg() must be read before msg is overwritten,
            // since it becomes an argument of the formatted message.
            msg = context.getString(R.string.copy_exception, String.valueOf(code), msg);
        } else if (CODE_INSERT_ERROR == code) {
            AnalyticsUtil.trackEvent("insert_error", context);
            msg = context.getString(R.string.copy_fail, String.valueOf(code));
        } else if (CODE_DB_DELETE_ERROR == code) {
            AnalyticsUtil.trackEvent("db_deleted", context);
            msg = context.getString(R.string.copy_fail, String.valueOf(code));
        } else if (CODE_FILE_DEL_ERROR == code) {
            AnalyticsUtil.trackEvent("file_del_error", context);
            msg = context.getString(R.string.delete_fail);
        } else if (CODE_FILE_MOV_ERROR == code) {
            AnalyticsUtil.trackEvent("file_mov_error", context);
            msg = context.getString(R.string.move_fail);
        } else if (CODE_RECOVER_ERROR == code) {
            AnalyticsUtil.trackEvent("file_rec_error", context);
            msg = context.getString(R.string.recover_fail);
        } else if (CODE_DIR_INSERT_ERROR == code) {
            AnalyticsUtil.trackEvent("dir_insert_error", context);
            msg = context.getString(R.string.copy_fail, String.valueOf(code));
        } else if (CODE_DIR_NOT_EXIST == code) {
            AnalyticsUtil.trackEvent("dir_not_exist", context);
            msg = context.getString(R.string.copy_fail, String.valueOf(code));
        } else if (CODE_CREATE_DIR_ERROR == code) {
            AnalyticsUtil.trackEvent("create_dir_error", context);
            msg = context.getString(R.string.create_dir_fail, String.valueOf(code));
        } else if (CODE_DEST_FILE_EXIST == code) {
            AnalyticsUtil.trackEvent("file_already_exists", context);
            // Uses destPath, so setDestPath() must have been called before this code is read.
            msg = context.getString(R.string.dest_file_exist, AppUtils.getFileName(destPath), String.valueOf(code));
        } else if (FILE_CANNOT_WRITE == code) {
            AnalyticsUtil.trackEvent("file_cannot_write", context);
            msg = context.getString(R.string.file_cannot_write, AppUtils.getFileName(srcPath));
        } else if (CODE_SPACE_NOT_ENOUGH == code) {
            AnalyticsUtil.trackEvent("space_not_enough", context);
            msg = context.getString(R.string.storage_full, String.valueOf(code));
        } else if (isSuccessful())
            msg = context.getString(R.string.operate_success);
        else
            msg = context.getString(R.string.copy_fail, String.valueOf(code));
        return msg;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public boolean isDestOnSdCard() {
        return isDestOnSdCard;
    }

    public boolean isInTheSameDisk() {
        return isInTheSameDisk;
    }

    public boolean isSrcOnSdCard() {
        return isSrcOnSdCard;
    }

    /**
     * Only code 0 counts; the positive permission codes are not success.
     */
    public boolean isSuccessful() {
        return this.code == SUCCESS;
    }

    /**
     * Returns this so a failure can be built and returned in one expression, e.g. new
     * CopyInfo().setCode(CODE_COPY_FAIL).setMsg(text).
     */
    public CopyInfo setCode(int code) {
        this.code = code;
        return this;
    }

    public void setDestOnSdCard(boolean isDestOnSdCard) {
        this.isDestOnSdCard = isDestOnSdCard;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }

    public CopyInfo setInTheSameDisk(boolean sameDisk) {
        this.isInTheSameDisk = sameDisk;
        return this;
    }

    public CopyInfo setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public void setSrcOnSdCard(boolean isSrcOnSdCard) {
        this.isSrcOnSdCard = isSrcOnSdCard;
    }

    public CopyInfo setSrcPath(String srcPath) {
        this.srcPath = srcPath;
        return this;
    }
}
