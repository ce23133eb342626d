package com.sellarel.driver.utils;

import java.util.List;

/**
 * JSON body of the bad-ETA log (geo/log/matrixerror): the matrix results that matched the job
 * and the directions result fetched for the report.
 */
public class MatrixResReport {
    private List<MatrixRes> results;
    private MatrixRes detailedResult;

    public void setResults(List<MatrixRes> results) {
        this.results = results;
    }

    public void setDetailedResult(MatrixRes detailedResult) {
        this.detailedResult = detailedResult;
    }
}
