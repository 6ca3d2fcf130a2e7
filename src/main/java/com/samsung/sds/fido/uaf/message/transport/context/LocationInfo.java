/*
 * Carries a device location fix: a UTC time, an elapsed-time value in nanoseconds, latitude and
 * longitude, plus optional altitude, speed, bearing and accuracy. The Builder takes the four core
 * values as primitives at creation and the optional ones through setters. build and fromJson both
 * run validate, which checks the core values for presence and range and checks bearing only when
 * it is set.
 */
package com.samsung.sds.fido.uaf.message.transport.context;

import static checks.ArgumentChecks.checkState;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

public class LocationInfo implements Message {
    
    private final Long      utcTime;
    private final Long      elapsedRealtimeNanos;
    private final Double    latitude;
    private final Double    longitude;
    private final Double    altitude;
    private final Float     speed;
    private final Float     bearing;
    private final Float     accuracy;
    
    private LocationInfo(Builder builder) {
        this.utcTime = builder.utcTime;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.altitude = builder.altitude;
        this.speed = builder.speed;
        this.bearing = builder.bearing;
        this.accuracy = builder.accuracy;
        this.elapsedRealtimeNanos = builder.elapsedRealtimeNanos;
    }
    
    /**
     * Parses JSON and wraps Gson failures in IllegalArgumentException, after which validate checks
     * the fields Gson filled.
     */
    public static LocationInfo fromJson(String json) {

        LocationInfo locationInfo = null;
        
        try {
            locationInfo = GsonHelper.fromJson(json, LocationInfo.class);
        }
        catch (JsonSyntaxException | NullPointerException | ClassCastException | JsonIOException e) {
            throw new IllegalArgumentException(e);
        }
        locationInfo.validate();
        
        return locationInfo;
    }
    
    /**
     * The primitive parameters mean the core fields are never null on this path; only their ranges
     * can still fail at build.
     */
    public static Builder newBuilder(long utcTime, long elapsedRealtimeNanos, double latitude, double longitude) {
        return new Builder(utcTime, elapsedRealtimeNanos, latitude, longitude);
    }
    
    public Float getAccuracy() {
        return this.accuracy;
    }
    
    public Double getAltitude() {
        return this.altitude;
    }

    public Float getBearing() {
        return this.bearing;
    }
    
    /**
     * Unboxes the stored value. Instances from build or fromJson passed validate, which rejects a
     * null here.
     */
    public long getElapsedRealtimeNanos() {
        return this.elapsedRealtimeNanos;
    }
    
    public double getLatitude() {
        return this.latitude;
    }
    
    public double getLongitude() {
        return this.longitude;
    }
    
    public Float getSpeed() {
        return this.speed;
    }
    
    public long getUtcTime() {
        return this.utcTime;
    }
    
    @Override
    public String toJson() {
        return GsonHelper.getGson().toJson(this);
    }
    
    /**
     * Each range check unboxes its field, so its null check has to stay ahead of it. Altitude,
     * speed and accuracy are not checked.
     */
    @Override
    public void validate() {
        
        // utc_time
        checkState("Invalid Current Time", (utcTime != null));
        // Zero and negative times fail, while a time of 1 passes.
        checkState("Invalid Current Time", (utcTime > 0));
        
        // elapsedRealtimeNanos
        checkState("Invalid Elapsed Real Time", (elapsedRealtimeNanos != null));
        checkState("Invalid Elapsed Real Time", (elapsedRealtimeNanos > 0));
        
        // latitude
        checkState("Invalid Latitude", (latitude != null));
        // Bounds are inclusive, so 90.0 and -90.0 pass while 90.5 fails.
        checkState("Invalid Latitude", (-90 <= latitude) && (latitude <= +90));
        
        // longitude
        checkState("Invalid Longitude", (longitude != null));
        // Inclusive on both ends: 180.0 and -180.0 pass, while 180.1 fails.
        checkState("Invalid Longitude", (-180 <= longitude) && (longitude <= +180));
        
        // bearing
        if (null != bearing) {
            // Half-open range: 0 passes but 360 fails, so a full turn must be given as 0.
            checkState("Invalid Bearing", (0f <= bearing) && (bearing < 360f));
        }
    }

    
    /**
     * Required fields are final and set once. The optional setters overwrite earlier values,
     * accept null to clear them, and return this for chaining.
     */
    public static final class Builder implements Message.Builder {
        private final Long utcTime;
        private final Long elapsedRealtimeNanos;
        private final Double     latitude;
        private final Double     longitude;
        private       Double     altitude;
        private       Float      speed;
        private       Float      bearing;
        private       Float      accuracy;
        
        /**
         * The primitive arguments are boxed into the Long and Double fields, so they are never
         * null here.
         */
        private Builder(long utcTime, long elapsedRealtimeNanos, double latitude, double longitude) {
            this.utcTime        = utcTime;
            this.elapsedRealtimeNanos = elapsedRealtimeNanos;
            this.latitude       = latitude;
            this.longitude      = longitude;
        }
        
        @Override
        public LocationInfo build() {
            LocationInfo locationInfo = new LocationInfo(this);
            locationInfo.validate();
            return locationInfo;
        }
        
        public Builder setAccuracy(Float accuracy) {
            this.accuracy = accuracy;
            return this;
        }
        
        public Builder setAltitude(Double altitude) {
            this.altitude = altitude;
            return this;
        }

        public Builder setBearing(Float bearing) {
            this.bearing = bearing;
            return this;
        }

        public Builder setSpeed(Float speed) {
            this.speed = speed;
            return this;
        }
    }
}
