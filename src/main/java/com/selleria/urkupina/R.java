package com.selleria.urkupina;

public final class R {
  private R() {
  }

  public static final class color {
    public static int accent_gold = 0x7f020000;

    public static int primary_blue = 0x7f020007;

    public static int primary_dark = 0x7f020008;

    public static int surface_light = 0x7f020009;

    public static int text_dark = 0x7f02000a;

    private color() {
    }
  }

  public static final class drawable {
    public static int colcapirhua = 0x7f040000;

    public static int farmacia = 0x7f040001;

    public static int ic_colcapirhua = 0x7f040008;

    public static int ic_farmacia = 0x7f040009;

    public static int ic_launcher_background = 0x7f04000a;

    public static int ic_launcher_foreground = 0x7f04000b;

    public static int ic_punata = 0x7f04000c;

    public static int ic_reportes = 0x7f04000d;

    public static int ic_saldo = 0x7f04000e;

    public static int ic_titan_logo = 0x7f04000f;

    public static int inventario = 0x7f040010;

    public static int logo_titan = 0x7f040011;

    public static int punata = 0x7f04001f;

    public static int quillacollo = 0x7f040020;

    public static int reporte = 0x7f040021;

    public static int saldo = 0x7f040022;

    public static int titan_emblem_3d = 0x7f040023;

    public static int titan_launcher_foreground = 0x7f040024;

    private drawable() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f080000;

    public static int ic_launcher_round = 0x7f080001;

    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name = 0x7f090001;

    public static int title_dashboard = 0x7f090055;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_ConsultorioUrkupina = 0x7f0a000a;

    private style() {
    }
  }

  public static final class xml {
    public static int file_paths = 0x7f0c0000;

    private xml() {
    }
  }
}
