package com.vellatec.livemap.SpeedMeter;

import androidx.appcompat.app.AppCompatActivity;

public class Activity_SpeedMeter extends AppCompatActivity {
}
