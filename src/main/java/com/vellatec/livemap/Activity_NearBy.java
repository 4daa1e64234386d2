package com.vellatec.livemap;

import androidx.appcompat.app.AppCompatActivity;

public class Activity_NearBy extends AppCompatActivity {
}
