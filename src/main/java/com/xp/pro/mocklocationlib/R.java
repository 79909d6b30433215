package com.xp.pro.mocklocationlib;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int open_location_tip = 2131231629;

    private drawable() {}
  }

  public static final class id {
    public static final int btn_mock = 2131296489;

    public static final int btn_start_mock = 2131296492;

    public static final int btn_stop_mock = 2131296493;

    public static final int id_location_wigdet = 2131296831;

    public static final int location_wigdet_data_ll = 2131297029;

    public static final int location_wigdet_tip_iv = 2131297030;

    public static final int tv_latitude = 2131297830;

    public static final int tv_longitude = 2131297832;

    public static final int tv_provider = 2131297838;

    public static final int tv_system_mock_position_status = 2131297843;

    public static final int tv_time = 2131297848;

    private id() {}
  }

  public static final class layout {
    public static final int location_content_view = 2131493229;

    public static final int location_wiget_layout = 2131493230;

    private layout() {}
  }

  public static final class string {
    public static final int app_name = 2131755039;

    private string() {}
  }
}
