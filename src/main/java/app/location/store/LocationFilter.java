/*
 * Smooths successive location results with two independent filters: filterJump for AMapLocation
 * and filterLocation for eo. Each keeps its own last accepted location and timestamps. Every call
 * compares the input with the stored location, using readings of com.loc.m1_2.b() and values of
 * com.loc.m1_2.a. It returns either the input, in most branches after storing it, or the stored
 * location. Before a stored eo is returned again, normalizeType rewrites its type; reset clears
 * both stored locations.
 */
package app.location.store;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.loc.eo;

public final class LocationFilter {
    /**
     * 上次定位返回结果
     */
    eo lastLocation = null;

    /**
     * 上次切换成功的时间
     */
    long lastSwitchTime = 0;

    /**
     * 上次记录跳变点时间
     */
    long lastJumpTime = 0;

    /**
     * Gates only the rewrite of types 5 and 6 to 4 in normalizeType.
     */
    private boolean enabled = true;

    /**
     * 上次定位类型
     */
    int locationType = 0;

    /**
     * 上次定位时间
     */
    long lastUpdateTime = 0;

    AMapLocation lastAmapLocation = null;

    /**
     * 上一次检验时间
     */
    long lastCheckTime = 0;

    /**
     * Changes and returns the same object. With enabled set and i1_2.a true for its time, types 5
     * and 6 become 4 and other types stay. Otherwise the type becomes locationType, which is taken
     * from the latest input that filterLocation compared. Example: enabled false, locationType 2,
     * stored type 6 gives 2.
     */
    private eo normalizeType(eo location) {
        if (!com.loc.m1_2.a(location)) {
            return location;
        }
        int i = this.locationType;
        if (this.enabled && com.loc.i1_2.a(location.getTime())) {
            if (location.getLocationType() == 5 || location.getLocationType() == 6) {
                i = 4;
            } else {
                return location;
            }
        }
        location.setLocationType(i);
        return location;
    }

    public AMapLocation filterJump(AMapLocation aMapLocation) {
        if (!com.loc.m1_2.a(aMapLocation)) {
            return aMapLocation;
        }
        // lastCheckTime moves before the gap test. So after a gap over 5000 the input passes
        // through without being stored, and the next call is checked against the older reference.
        long elapsed = com.loc.m1_2.b() - this.lastCheckTime;
        this.lastCheckTime = com.loc.m1_2.b();
        if (elapsed > 5000) {
            return aMapLocation;
        }
        if (this.lastAmapLocation == null) {
            this.lastAmapLocation = aMapLocation;
            return aMapLocation;
        }
        // Only a reference of type 1 or provider "gps" is checked for jumps; any other reference
        // is replaced by the input.
        if (1 != this.lastAmapLocation.getLocationType() && !"gps".equalsIgnoreCase(this.lastAmapLocation.getProvider())) {
            this.lastAmapLocation = aMapLocation;
            return aMapLocation;
        }
        if (this.lastAmapLocation.getLatitude() == aMapLocation.getLatitude() && this.lastAmapLocation.getLongitude() == aMapLocation.getLongitude()) {
            this.lastAmapLocation = aMapLocation;
            return aMapLocation;
        }
        long abs = Math.abs(aMapLocation.getTime() - this.lastAmapLocation.getTime());
        if (30000 < abs) {
            this.lastAmapLocation = aMapLocation;
            return aMapLocation;
        }
        // Limit = mean speed × gap in seconds + 2 × summed accuracies + 3000. Example: speeds 10
        // and 20 over 2000 ms give 30, accuracies 15 and 25 add 80, so the limit is 3110.
        float speed = ((this.lastAmapLocation.getSpeed() + aMapLocation.getSpeed()) * ((float) abs)) / 2000.0f;
        float accuracy = speed + (this.lastAmapLocation.getAccuracy() + aMapLocation.getAccuracy()) * 2.0f + 3000.0f;
        // 距离超出速度与精度允许的范围时视为跳点，沿用上次结果
        if (com.loc.m1_2.a(aMapLocation, this.lastAmapLocation) > accuracy) {
            // lastAmapLocation is left as is, so later inputs are still measured from the last
            // accepted one.
            return this.lastAmapLocation;
        }
        this.lastAmapLocation = aMapLocation;
        return aMapLocation;
    }

    public eo filterLocation(eo location) {
        // A gap over 30000 since the previous call restarts the filter with this input and leaves
        // lastSwitchTime alone.
        if (com.loc.m1_2.b() - this.lastUpdateTime > 30000L) {
            this.lastLocation = location;
            this.lastUpdateTime = com.loc.m1_2.b();
            return this.lastLocation;
        }
        this.lastUpdateTime = com.loc.m1_2.b();
        if (!com.loc.m1_2.a(this.lastLocation) || !com.loc.m1_2.a(location)) {
            this.lastSwitchTime = com.loc.m1_2.b();
            this.lastLocation = location;
            return location;
        } else if (location.getTime() == this.lastLocation.getTime() && location.getAccuracy() < 300.0f) {
            // Same time with accuracy under 300: the input is returned but not stored.
            return location;
        } else {
            if ("gps".equals(location.getProvider())) {
                this.lastSwitchTime = com.loc.m1_2.b();
                this.lastLocation = location;
                return location;
            } else if (location.c() != this.lastLocation.c()) {
                this.lastSwitchTime = com.loc.m1_2.b();
                this.lastLocation = location;
                return location;
            } else if (location.getBuildingId() == null || location.getBuildingId().equals(this.lastLocation.getBuildingId()) || TextUtils.isEmpty(location.getBuildingId())) {
                boolean jumped;
                this.locationType = location.getLocationType();
                float distance = com.loc.m1_2.a(location, this.lastLocation);
                float accuracy = this.lastLocation.getAccuracy();
                float accuracy2 = location.getAccuracy();
                float accuracyDiff = accuracy2 - accuracy;
                long now = com.loc.m1_2.b();
                long sinceSwitch = now - this.lastSwitchTime;
                // jumped flags poor accuracy: the previous value at most 100 and the new one above
                // 299, or both above 299.
                if (accuracy <= 100.0f && accuracy2 > 299.0f) {
                    jumped = true;
                } else {
                    jumped = false;
                }
                if (!jumped) {
                    jumped = accuracy > 299.0f && accuracy2 > 299.0f;
                }
                if (jumped) {
                    // The first poor reading only starts lastJumpTime, and the stored location is
                    // returned. Once poor readings have lasted over 30000, the input is accepted
                    // and the timer is cleared.
                    if (this.lastJumpTime == 0) {
                        this.lastJumpTime = now;
                    } else if (now - this.lastJumpTime > 30000L) {
                        this.lastSwitchTime = now;
                        this.lastLocation = location;
                        this.lastJumpTime = 0;
                        return location;
                    }
                    this.lastLocation = normalizeType(this.lastLocation);
                    return this.lastLocation;
                } else if (accuracy2 < 100.0f && accuracy > 299.0f) {
                    this.lastSwitchTime = now;
                    this.lastLocation = location;
                    this.lastJumpTime = 0;
                    return location;
                } else {
                    if (accuracy2 <= 299.0f) {
                        this.lastJumpTime = 0;
                    }
                    // For a move between 0.1 and 10 with new accuracy above 5, the input wins only
                    // if accuracy drops by more than 300 and at least halves. Example: previous
                    // 450, new 120 gives -330 and a ratio of 3.75, so the input is taken. Previous
                    // 30, new 40 keeps the stored location.
                    if (distance < 10.0f && distance > 0.1 && accuracy2 > 5.0f) {
                        if (accuracyDiff >= -300.0f) {
                            this.lastLocation = normalizeType(this.lastLocation);
                            return this.lastLocation;
                        } else if ((accuracy / accuracy2) - ((float) 2) >= 0.0f) {
                            this.lastSwitchTime = now;
                            this.lastLocation = location;
                            return location;
                        } else {
                            this.lastLocation = normalizeType(this.lastLocation);
                            return this.lastLocation;
                        }
                    } else if (accuracyDiff >= 300.0f) {
                        if (sinceSwitch >= 30000L) {
                            this.lastSwitchTime = com.loc.m1_2.b();
                            this.lastLocation = location;
                            return location;
                        }
                        this.lastLocation = normalizeType(this.lastLocation);
                        return this.lastLocation;
                    } else {
                        this.lastSwitchTime = com.loc.m1_2.b();
                        this.lastLocation = location;
                        return location;
                    }
                }
            } else {
                this.lastSwitchTime = com.loc.m1_2.b();
                this.lastLocation = location;
                return location;
            }
        }
    }

    /**
     * locationType, lastUpdateTime and enabled survive a reset.
     */
    public void reset() {
        this.lastLocation = null;
        this.lastSwitchTime = 0;
        this.lastJumpTime = 0;
        this.lastAmapLocation = null;
        this.lastCheckTime = 0;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
