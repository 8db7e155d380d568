package com.garlador.geofence;

interface IPermissionAidlInterface {
    void onNoPermission();
}
