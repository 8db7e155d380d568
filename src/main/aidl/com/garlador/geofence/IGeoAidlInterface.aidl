package com.garlador.geofence;

import com.garlador.geofence.IPermissionAidlInterface;

interface IGeoAidlInterface {
    void addNoPerimissionCallbak(IPermissionAidlInterface callback);
}
