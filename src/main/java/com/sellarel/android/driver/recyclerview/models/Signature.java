/*
 * Immutable holder for one signature file. Equality and hashing both use all three fields, so
 * signatures compare and deduplicate by content.
 */
package com.sellarel.android.driver.recyclerview.models;

import java.util.Objects;

/**
 * A signature image still on the device, as listed by the retry-upload dialog.
 */
public class Signature {
    private final String jobId;
    private final String imageFilePath;
    private final String lastModifiedDate;

    public Signature(String jobId, String imageFilePath, String lastModifiedDate) {
        this.jobId = jobId;
        this.imageFilePath = imageFilePath;
        this.lastModifiedDate = lastModifiedDate;
    }

    public String getJobId() {
        return jobId;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Signature)) return false;
        Signature s = (Signature) o;
        // Objects.equals counts two null fields as equal, so signatures with a missing path or
        // date still compare by value.
        return Objects.equals(jobId, s.jobId) && Objects.equals(imageFilePath, s.imageFilePath)
                && Objects.equals(lastModifiedDate, s.lastModifiedDate);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, keeping equal objects in the same hash bucket.
        return Objects.hash(jobId, imageFilePath, lastModifiedDate);
    }
}
