package com.vellatec.livemap.compass;

import androidx.appcompat.app.AppCompatActivity;

public class Activity_compass extends AppCompatActivity {
}
