/*
 * Holds the title and explanation text shown before asking for location, storage, phone, camera or
 * combined camera-and-storage permissions, with one constant for each request.
 */
package com.valdato.xxgreenenergy.utils.permissions

enum class PermissionAlertEnum(var alertTitle:String,var alertMessage:String) {

    Location("定位权限使用说明","为确保你能使用附近充电站点、导航、充电站点搜索等服务，星途充电需要申请你的定位权限。允许后，你可以随时通过手机系统设置对授权进行管理。"),
    ExternalStorage("存储权限使用说明","为确保你能使用保存发票、文件、选择本地图片等服务，星途充电需要申请你存储权限。允许后，你可以随时通过手机系统设置对权限进行管理。"),
    PhoneState("拨打电话权限使用说明","为确保你能使用拨打客服电话功能，需要申请你的拨打电话权限。允许后，你可以随时通过手机系统设置对权限进行管理。"),
    CameraExternalStorage("相机及存储权限使用说明","为确保你能使用拍摄照片及本地图像文件等服务，星途充电需要申请你的手机相机权限和存储权限。允许后，你可以随时通过手机系统设置对权限进行管理。"),
    Camera("相机权限使用说明","为确保你能使用扫码、拍摄照片及视频等服务，星途充电需要申请你的相机权限。允许后，你可以随时通过手机系统设置对权限进行管理。")
    ;
}
