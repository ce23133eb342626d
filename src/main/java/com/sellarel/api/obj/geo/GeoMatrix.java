/*
 * Prepares a distance matrix request by merging repeated origins and destinations, then spreads
 * each merged result back over every original cell. The constructor walks the cells from getEmpty,
 * groups x indexes whose origin text is equal and y indexes whose destination text is equal, and
 * keeps one string and one coordinate per group. Callers send the deduplicated arrays out, then
 * feed results back either one cell at a time through updateResult or as a whole grid through
 * updateResults; both write into the parent through setResult. Group i always matches position i
 * in the arrays the getters return.
 */
package com.sellarel.api.obj.geo;

import com.sellarel.api.obj.LSMatrix;
import com.sellarel.api.obj.Pair;
import com.sellarel.api.obj.PairKey;
import com.sellarel.driver.utils.MatrixReqItem;
import com.sellarel.driver.utils.MatrixResItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GeoMatrix extends LSMatrix<MatrixResItem, MatrixReqItem> {
    // to decrease number of requests: all the same origins/destinations will 
    //  be joined in one and all results will be copied to resulting array
    private Map<Integer, Set<Integer>> originNums = new LinkedHashMap<Integer, Set<Integer>>(); 
    /**
     * Same grouping as originNums on the y side: the key is a position in destStrsArr, the value
     * the y indexes whose destination text is equal.
     */
    private Map<Integer, Set<Integer>> destNums = new LinkedHashMap<Integer, Set<Integer>>(); 
    private String[] originStrsArr; 
    private LatLng[] originsCoordArr; 
    private String[] destStrsArr;
    private LatLng[] destsCoordArr;
    
	public GeoMatrix(MatrixReqItem[] vert, MatrixReqItem[] horiz) {
    	super(vert, horiz);
		
    	List<String> originStrs = new ArrayList<>(); 
    	List<LatLng> originCoords = new ArrayList<>(); 
    	
    	List<String> destStrs = new ArrayList<>(); 
    	List<LatLng> destCoords = new ArrayList<>(); 
    	
	    // Cells that getEmpty does not return are never grouped, so they are never requested and
	    // never get results written here.
	    for(PairKey key : getEmpty()) {
	    	Pair<MatrixReqItem> pair = getPair(key); 

	    	// Origins match by toString text, so items printing the same text share a group even
	    	// if other fields differ; e.g. x indexes 0 and 3 both printing "1.0,2.0" give
	    	// originNums {0:[0,3]} and one origin string.
	    	int idx = originStrs.indexOf(pair.x.toString());
	    	if(idx == -1) {
	    		// new one and add to the list
	    		originNums.put(originStrs.size(), new HashSet<>(Arrays.asList(key.getX())));
	    		originStrs.add(pair.x.toString());
	    		originCoords.add(pair.x.toLatLng()); 
	    	}
	    	else
	    		// add one
	    		originNums.get(idx).add(key.getX());
	    	
	    	idx = destStrs.indexOf(pair.y.toString());
	    	if(idx == -1) {
	    		// new one and add to the list
	    		destNums.put(destStrs.size(), new HashSet<>(Arrays.asList(key.getY())));
	    		destStrs.add(pair.y.toString());
	    		destCoords.add(pair.y.toLatLng());
	    	}
	    	else
	    		// add one
	    		destNums.get(idx).add(key.getY());
	    }		
	    
	    // Position i in originStrsArr and originsCoordArr is group i in originNums; the
	    // destination arrays line up with destNums the same way.
	    originStrsArr = originStrs.toArray(new String[originStrs.size()]);
	    originsCoordArr = originCoords.toArray(new LatLng[originCoords.size()]);
	    destStrsArr = destStrs.toArray(new String[destStrs.size()]);
	    destsCoordArr = destCoords.toArray(new LatLng[destCoords.size()]);
    }
    
	public String[] getOrigins() {
		return originStrsArr;
	}

	public LatLng[] getOriginCoords() {
		return originsCoordArr;
	}

	public String[] getDests() {
		return destStrsArr;
	}

	public LatLng[] getDestCoords() {
		return destsCoordArr;
	}
	
	/**
	 * Takes group indexes, not cell indexes, and returns the cross product of both groups'
	 * members; origin group {0,3} with destination group {1} gives pairs for keys (0,1) and (3,1).
	 * An unknown group index makes the map return null and the loop throw NullPointerException.
	 */
	public List<Pair<MatrixReqItem>> getPairs(int x, int y) {
		List<Pair<MatrixReqItem>> list = new ArrayList<Pair<MatrixReqItem>>();
		for(Integer orig : originNums.get(x)) {
			for(Integer dest : destNums.get(y)) {
				list.add(getPair(new PairKey(orig, dest)));
			}
		}
		
		return list;
		
	}
	
	/**
	 * Builds a separate MatrixResItem for each original pair, copying distance and both times, and
	 * enum fields as their names only when non-null, then stores each through setResult; the
	 * returned collection holds the same items that were written.
	 */
	public Collection<MatrixResItem> updateResult(int x, int y, GeoMatrixItem resItem) {
		Collection<MatrixResItem> list = new ArrayList<>();
		
		for(Pair<MatrixReqItem> pair : getPairs(x, y)) {
			
			MatrixResItem item = new MatrixResItem(pair.x, pair.y);
			
			item.setDist_meters(resItem.getDist());
			item.setTimeNoTraffic(resItem.getNoTraffic());
			item.setTimeSeconds(resItem.getTime());
			if(resItem.getTraffic() != null) item.setTraffic(resItem.getTraffic().name());
			if(resItem.getCache() != null) item.setCache(resItem.getCache().name());
			if(resItem.getAlgorithm() != null) item.setAlgorithm(resItem.getAlgorithm().name());
			if(resItem.getSource() != null) item.setSrc(resItem.getSource().name());	
			
			list.add(item);
			
			setResult(pair.key, item);
		}
		
		return list;
	}

	/**
	 * Row and column are group indexes matching the arrays sent out. Each non-null cell is stored
	 * under every pair of member indexes, sharing one instance across those keys and adding it to
	 * the output once per key; row group {0,3} with column group {1} stores the item at (0,1) and
	 * (3,1) and returns it twice.
	 */
	public Collection<MatrixResItem> updateResults(MatrixResItem[][] res) {
		Collection<MatrixResItem> out = new ArrayList<MatrixResItem>();
		
		//row is number from matrix, column is number from matrix
		//restore full matrix
		for(int row = 0; row < res.length; ++row) {
			for(int column = 0; column < res[row].length; ++column) {
				MatrixResItem item = res[row][column];
				// Null cells and indexes with no group are skipped, so a result grid larger or
				// sparser than the request leaves those cells unset.
				if(item == null) continue;
				
				Set<Integer> origs = originNums.get(row);
				if(origs == null) continue;
				for(Integer orig : origs) {
					Set<Integer> dests = destNums.get(column);
					if(dests == null) continue;
				
					for(Integer dest : dests) {
						setResult(new PairKey(orig, dest), item);
						
						out.add(item);
					}
				}
			}
		}
		
		return out;
	}

}
