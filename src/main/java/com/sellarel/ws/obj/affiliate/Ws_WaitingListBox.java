/*
 * Collects waiting-list figures for one zone: a zone code and id, job counts by vehicle group, car
 * counts, and car rows stored as flat runs of fields. addCar appends six values per car to the
 * regular list. addWillBeAtCar appends five values per car to the regular will-be-at list, so
 * readers must step through each list in strides of six or five. WaitingListCountInitialize clears
 * the group counts that setSD, setMV, setSUV and the WBA setters fill.
 */
package com.sellarel.ws.obj.affiliate;

import java.util.ArrayList;

public class Ws_WaitingListBox 
{

	private String zoneCd;       // 3 char zone cd
	private int    zoneId;
        private int    numSedanJobs;
        private int    numHybridJobs;
        private int    numSUVJobs;
	private int    NumberOfBox ;
	/// car count 
	private int jobsLiveLX=0, jobsLiveHB=0, jobsLiveSUV=0 ;
	private int carsLX=0, carsSD=0, carsMV=0, carsHB=0, carsSUV=0;
	private int carsTotal=0 ;
	private int carsWillBeAt=0 ;

 	private int SdWBA=0, MvWBA=0 ,SuvWBA=0 ; //  car will be at count by group
 	

 	private ArrayList  sdsWlCarList_Reg = new ArrayList() ; // 0:isNew, 1:carId, 2:carDescTxt, 3:wlEffectiveTime, 4:wlGrpCd, 5:priority
 	private ArrayList  sdsWlCarList_Van = new ArrayList() ; 
 	private ArrayList  sdsWlCarList_Suv = new ArrayList() ; 

 	private ArrayList  sdsWillbeAtWlCarList_Reg = new ArrayList() ; // 0:isNew, 1:carId, 2:carDescTxt, 3:etaDtm, 4:wlGrpCd
 	private ArrayList  sdsWillbeAtWlCarList_Van = new ArrayList() ; 
 	private ArrayList  sdsWillbeAtWlCarList_Suv = new ArrayList() ; 

	/**
	 * With a void return type this is an ordinary method that runs only when called by name;
	 * construction relies on the field initializers, which set the same zeros and empty lists.
	 */
	public void Ws_WaitingListBox()
	{
		jobsLiveLX=0; jobsLiveHB=0; jobsLiveSUV=0;
		carsLX=0;     carsHB=0;     
		carsTotal=0 ;
		carsWillBeAt=0 ;

		sdsWlCarList_Reg = new ArrayList();
		sdsWlCarList_Van = new ArrayList();
		sdsWlCarList_Suv = new ArrayList();

		sdsWillbeAtWlCarList_Reg = new ArrayList();
		sdsWillbeAtWlCarList_Van = new ArrayList();
		sdsWillbeAtWlCarList_Suv = new ArrayList();

	}		

	/**
	 * Resets only the three group car counts and the three will-be-at counts; job counts, carsLX,
	 * carsHB, carsTotal, carsWillBeAt and all row lists keep their values.
	 */
	public void WaitingListCountInitialize()
	{
		carsSD=0;    carsMV=0;       carsSUV=0;
 	                 SdWBA=0;        MvWBA=0;        SuvWBA=0   ;
	}		


        public void setZoneCd(String  inZoneCd) 	 { this.zoneCd = inZoneCd ; }
        public void setZoneId(int  inZoneId) 	         { this.zoneId = inZoneId ; }
        public void setNumSedanJobs(int  inNumSedanJobs) { this.numSedanJobs = inNumSedanJobs ; }
        public void setNumHybridJobs(int  inNumHybridJobs) {this.numHybridJobs = inNumHybridJobs ;}
        public void setNumSUVJobs(int  inNumSUVJobs) { this.numSUVJobs = inNumSUVJobs ; }

	public void addCar(String carId, String carDescTxt, String wlEffectiveTime, int priority, String wlGrpCd)
	{
 		addRowCarList( sdsWlCarList_Reg, carId, wlGrpCd, carDescTxt, wlEffectiveTime, priority) ;	
 	}

	/**
	 * Each call adds six elements, so row n starts at index 6n; for example, the second car's
	 * carId sits at index 7.
	 */
	private void addRowCarList(ArrayList sds, String carId, String wlGrpCd, String carDescTxt, String wlEffectiveTime, int priority)
	{  // DO NOT CHANGE THE ORDER OF THESE FIELDS
 		sds.add("new car") ;     // 0:isNew
 		sds.add(carId) ;         // 1:carId    
 		sds.add(carDescTxt) ;    // 2:carDescTxt
 		sds.add(wlEffectiveTime) ; // 3:wlEffectiveTime
 		sds.add(wlGrpCd) ;         // 4:wlGrpCd    
 		// The int is autoboxed, so element 5 of each row is an Integer while the other elements
 		// are Strings.
 		sds.add(priority) ;     // 5:priority
	}


	public void addWillBeAtCar(String carId, String carDescTxt, String etaDtm, String wlGrpCd)
	{
 		addRowCarList( sdsWillbeAtWlCarList_Reg, carId, wlGrpCd, carDescTxt, etaDtm) ;	
	}

	/**
	 * Overload without priority: each call adds five elements, so row n starts at index 5n, and
	 * the ETA takes position 3.
	 */
	private void addRowCarList(ArrayList sds, String carId, String wlGrpCd, String carDescTxt, String etaDtm)
	{
 		sds.add("new car") ;     // 0:isNew
 		sds.add(carId) ;         // 1:carId    
 		sds.add(carDescTxt) ;    // 2:carDescTxt
 		sds.add(etaDtm) ; // 3:etaDtm
 		sds.add(wlGrpCd) ;         // 4:wlGrpCd    
 	}


	/**
	 * Only increments carsWillBeAt and does not store carId; addWillBeAtCar adds a row without
	 * touching this counter.
	 */
	public void addWillBeAt(String carId)
	{
		carsWillBeAt++ ;
        }
		
 	
 	
        public int getNumberOfBox(){
		return NumberOfBox ;
	}

        public void setNumberOfBox(int numberOfBox){
	  	this.NumberOfBox = numberOfBox ;
	}
		
        public void setSD(int carsSD){
	  	this.carsSD = carsSD ;
	}
		
        public void setMV(int carsMV){
	  	this.carsMV = carsMV ;
	}
		
        public void setSUV(int carsSUV){
	  	this.carsSUV = carsSUV ;
	}
		
        public void setSdWBA(int SdWBA){
	  	this.SdWBA = SdWBA ;
	}
		
        public void setMvWBA(int MvWBA){
	  	this.MvWBA = MvWBA ;
	}
		
        public void setSuvWBA(int SuvWBA){
	  	this.SuvWBA = SuvWBA ;
	}
}
