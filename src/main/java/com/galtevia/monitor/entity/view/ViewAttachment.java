/*
 * Plain serializable holder for one attachment row, with a no-argument constructor and a getter
 * and setter for each field. Nothing is checked, so any value is stored as given, including null
 * strings or a negative size.
 */
package com.galtevia.monitor.entity.view;

import java.io.Serializable;

/**
 * A file attached to an alarm remark.
 */
public class ViewAttachment implements Serializable {

    private int attachmentId;
    /**
     * Id of the remark the file belongs to. AttachmentAdapter does not read it; it shows only the
     * file name and size.
     */
    private int commentId;
    private String fileName;
    /** Size in bytes. */
    private long fileSize;
    /** Path on the server, relative to the server address. */
    private String filePath;

    public ViewAttachment() {
    }

    public int getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(int attachmentId) {
        this.attachmentId = attachmentId;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
