/*
 * Keeps the points of one trip in a process-wide singleton and fills them from two sources.
 * loadTrack reads the local file named after the trip id, where saveTrackData stores each server
 * response as a JSON object followed by a comma; it parses records newest first, converts
 * coordinates with BaiduMapManager.toBaiduCoord and thins them through filterPoints. requestTrack
 * asks ApiClient to fetch the track from the network, and saveTrackData takes a parsed response,
 * writes it to the file and merges it into the list when it belongs to the trip held. A trip id of
 * zero is resolved to the current user's id throughout.
 */
package com.belrovia.android.util;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiConfig;
import com.belrovia.android.api.TripDetailResponse;
import com.belrovia.android.api.TripPoint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TrackManager {
    private static TrackManager instance = null;
    /**
     * Points of the trip in tripId; filled in place by loadTrack and finished responses, replaced
     * wholesale by unfinished ones.
     */
    private List points = new ArrayList();
    private String tripName;
    /**
     * Zero means unset; getTripId and resolveTripId then substitute the current user's id.
     */
    private long tripId;
    private boolean enabled = true;
    /**
     * Shared by getFileName and deleteTrackFile so both name the same files.
     */
    String fileSuffix = ".track";

    /**
     * Stores the resolved id so a later getTripId matches the id just loaded or requested, even
     * when no file exists and no points were read.
     */
    private long resolveTripId(long tripId) {
        if (0L == tripId)
            tripId = BaseApplication.getInstance().getCurrentUserId();
        
        this.tripId = tripId;
        
        return tripId;
    }
    
    /**
     * Created lazily; the first call also loads the current user's track from file.
     */
    public static TrackManager getInstance() {
        if (instance == null) {
            instance = new TrackManager();
            instance.loadTrack(BaseApplication.getInstance().getCurrentUserId());
        }
        
        return instance;
    }
    
    /**
     * Copies a thinned subset of srcPoints into tarPoints in order. A point is kept if it is the
     * first, if its distance from the last kept point exceeds the current threshold, or if it
     * marks an edge between points with and without a valid level. Each kept point raises the
     * threshold by 5, capped at ApiConfig.getRequestTimeout(), and copying stops once
     * ApiConfig.getPageSize() + 2 points are kept.
     */
    private static void filterPoints(List srcPoints, List tarPoints){
        boolean isLastFlag=false;
        int timeOffset = LocationTracker.getServerTime();
        int drawCount = 0;
        int maxPoint = ApiConfig.getRequestTimeout();
        int activeUser = ApiConfig.getPageSize();
        
        double lastLatitude=0.0;
        double lastLongitude=0.0;
        for(int i=0;i<srcPoints.size();i++){
            TripPoint curLocation=((TripPoint)srcPoints.get(i));
            boolean isFlAg=curLocation.isValidLevel();
            boolean isFlow=false;
            // Keeps a point when the last kept point had a valid level and this one does not, or
            // when both are valid but the next source point is not, so the borders of invalid
            // stretches survive thinning.
            if(isLastFlag&&!isFlAg)
                isFlow=true;
            else if(isLastFlag&&isFlAg){
                isFlow=(i+1)<srcPoints.size()&&!((TripPoint)srcPoints.get(i+1)).isValidLevel();
            }
            // Distance is measured from the last kept point, not from the previous source point.
            double dis = GeoUtils.distanceBetweenDegrees(lastLongitude, lastLatitude, curLocation.longitude, curLocation.latitude);
            
            // lastLongitude of 0.0 means nothing has been kept yet, so the first source point is
            // always taken.
            if (0.0 == lastLongitude
                    || (timeOffset < dis)
                    || isFlow) {
                tarPoints.add(curLocation);
                lastLongitude = curLocation.longitude;
                lastLatitude = curLocation.latitude;
                isLastFlag= curLocation.isValidLevel();
                // With a start of 10 and a cap of 20 the threshold runs 10, 15, 20, then 25 is
                // reset to 20.
                timeOffset += 5;
                if (maxPoint < timeOffset)
                    timeOffset = ApiConfig.getRequestTimeout();
                // The post-increment compares the count before this point: with a page size of 2
                // the checks see 0, 1, 2 and 3, so the fourth kept point ends the copy.
                if (activeUser < drawCount++)
                    return;
            } 
        }
    }
    
    /**
     * Reloads from file only when a different trip is asked for; otherwise returns the list in
     * memory as it is.
     */
    private List getPointsFor(long tripId) {
        if (tripId != getTripId()) {
            loadTrack(tripId);
        }
        
        return this.points;
    }
    
    /**
     * Trip 42 is stored in "42.track".
     */
    private String getFileName(long tripId) {
        return tripId + this.fileSuffix;
    }

    /**
     * clear() runs first, so points stay empty whenever the id is not positive, the file is too
     * large, or reading or parsing throws.
     */
    private void loadTrack(long tripId) {
        clear();
        tripId = resolveTripId(tripId);
        
        if (!ExtraKeys.isPositive(tripId)) {
            return;
        }

        try {
            // A file larger than 30720 as reported by FileStore is not read at all; the trip then
            // has no points and no name.
            if (30720L < FileStore.getInternalFileSize(BaseApplication.getInstance(), getFileName(getTripId()))) {
                this.tripName = null;
                return;
            }

            byte[] bytes = FileStore.readFile(BaseApplication.getInstance(), getFileName(getTripId()));
            // The file holds objects each followed by a comma, so wrapping it in brackets forms
            // one JSON array.
            String json = "[" + new String(bytes) + "]";

            JSONArray jsonArr = new JSONArray(json);
            List tmpPoints = new ArrayList();
            int maxCount = ApiConfig.getPageSize();
            // Walks from the end, where the most recently appended records lie, so the newest
            // points are gathered first and the name comes from the newest titled record.
            for (int i = jsonArr.length() - 1; i >= 0; --i) {
                JSONObject jsonObj = jsonArr.optJSONObject(i);
                // optJSONObject gives null for any entry that is not an object, and such entries
                // are skipped.
                if (null == jsonObj)
                    continue;

                TripDetailResponse trip = new TripDetailResponse(ApiClient.getInstance(), jsonObj);
                // Tries one parser and falls back to the other; the record is used only if one
                // succeeds and it belongs to the requested trip.
                boolean isEXecu = ApiClient.getInstance().parseTrackInfo(jsonObj, trip);
                if (!isEXecu) {
                    isEXecu = ApiClient.getInstance().parseTrack(jsonObj, trip);
                }

                if (isEXecu && trip.tripId == tripId) {
                    if (TextUtils.isEmpty(this.tripName)) {
                        this.tripName = trip.title;
                    }

                    if (trip.members != null && 0 < trip.members.size()) {
                        for (int k = 0; k < trip.members.size(); k++) {
                            TripPoint point = (TripPoint) trip.members.get(k);
                            // Coordinates are converted in place on the parsed members; the file
                            // keeps the values as they were saved.
                            LatLng coord = BaiduMapManager.toBaiduCoord(point.latitude, point.longitude);
                            
                            ((TripPoint) trip.members.get(k)).latitude = coord.latitude;
                            ((TripPoint) trip.members.get(k)).longitude = coord.longitude;
                        }
                        tmpPoints.addAll(trip.members);
                    }

                    int memberCount = tmpPoints.size();
                    // Stops reading older records once more than ApiConfig.getPageSize() points
                    // are gathered, so the last record read may push the count past that limit.
                    if (maxCount < memberCount) {
                        //记录点已经足够多，退出
                        break;
                    }
                }

            }

            // this.points is filled only here; an exception earlier leaves it empty.
            filterPoints(tmpPoints, this.points);
        } catch (Exception e) {
        }
    }
    
    /**
     * 
    * @Title: requestTrack 
    * @Description: 联网获取轨迹
     */
    public final void requestTrack(long groupId, long tripId, boolean full) {
        // A non-full request keeps points already loaded for the same trip and reloads from file
        // for another; a full one discards everything and only resolves the id.
        if (!full) {
            if (tripId != getTripId()) {
                loadTrack(tripId);
            }
        } else {
            clear();
            tripId = resolveTripId(tripId);
        }

        // The network is asked only when no points are held or a full reload is wanted; the known
        // trip name is passed only for non-full requests.
        if ((0 == getPointCount()) || full) {
            String name = null;
            if (!full) {
                name = this.tripName;
            }
            ApiClient.getInstance().loadUserTrack(groupId, tripId, !AppPrefs.sharedInstance().trackAccurate(), name);
        }
    }

    public final void saveTrackData(TripDetailResponse trip, JSONObject jsonObj) {
        // Nothing is done for a missing trip or member list, or for a finished trip with no
        // members.
        if (trip == null || trip.members == null || (trip.finished && trip.members.size() == 0)) {
            return;
        }
        
        long tripId = trip.tripId;
        boolean isFinished = trip.finished;        
        if (null != jsonObj) {
            // Finished responses are appended and unfinished ones overwrite the file, each
            // followed by a comma so loadTrack can wrap the file into an array.
            String track = jsonObj.toString();
            if (!TextUtils.isEmpty(track)) {
                track = track + ",";
                if (isFinished) {
                    FileStore.appendFile(BaseApplication.getInstance(), getFileName(tripId), track.getBytes());
                } else {
                    FileStore.saveFile(BaseApplication.getInstance(), getFileName(tripId), track.getBytes());
                }
            }
        }
        
        // The file is written for any trip, but memory is updated only for the trip currently
        // held.
        if (getTripId() != trip.tripId) {
            return;
        }
        
        // Conversion comes after the file write, so the file keeps coordinates as received and
        // loadTrack converts them on reading.
        for (int k = 0; k < trip.members.size(); k++) {
            TripPoint point = (TripPoint) trip.members.get(k);
            LatLng coord = BaiduMapManager.toBaiduCoord(point.latitude, point.longitude);
            ((TripPoint) trip.members.get(k)).latitude = coord.latitude;
            ((TripPoint) trip.members.get(k)).longitude = coord.longitude;
        }
        this.tripName = trip.title;
        
        // For a finished trip whose id is the current user's, only the name is updated.
        if (BaseApplication.getInstance().isCurrentUser(trip.tripId) && trip.finished) {
            return;
        }
        
        // Finished members go in front of the existing points and the combined list is thinned
        // again; an unfinished trip makes points the very list trip.members, so later changes such
        // as clear() act on that same list.
        if (trip.finished) {
            this.points.addAll(0, trip.members);
            List tmpVector = new ArrayList(this.points);
            this.points.clear();
            filterPoints(tmpVector, this.points);
        } else {
            this.points = trip.members;
        }
    }
    
    /**
     * Enabling with no points held triggers a non-full request for the current group and trip.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled && (0 == this.getPointCount())) {
            long groupId  = GroupCache.getInstance().getCurrentGroupId();
            GroupCache.getInstance();
            long tripId = TrackManager.getInstance().getTripId();
            requestTrack(groupId, tripId, false);
        }
    }
    
    public final long getTripId() {
        return (0L == tripId) ? BaseApplication.getInstance().getCurrentUserId() : tripId;
    }
    
    public final String getTripName() {
        return tripName;
    }
    
    /**
     * Resetting tripId to 0 makes getTripId fall back to the current user's id.
     */
    public final void clear() {
        tripId = 0;
        tripName = null;
        points.clear();
    }
    
    public final boolean isEnabled() {
        return enabled;
    }
    
    public final int getPointCount() {
        return null == points ? 0 : points.size();
    }
    
    /**
     * Returns the live list rather than a copy.
     */
    public final List getPoints() {
        return getPointsFor(getTripId());
    }
    
    /**
     * Passes the same suffix getFileName appends, so FileStore.deleteMatching targets the track
     * files written here.
     */
    public final void deleteTrackFile() {
        FileStore.deleteMatching(BaseApplication.getInstance(), fileSuffix);
    }
}
