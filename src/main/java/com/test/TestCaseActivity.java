/*
 * Instrumentation test that launches the discount activity with an empty intent, then blocks on a
 * latch so the screen stays up for manual inspection.
 */
package com.test;

import android.content.Intent;
import android.test.ActivityInstrumentationTestCase2;
import android.test.suitebuilder.annotation.MediumTest;

import com.zenrelix.wuye.activity.gjl.distribute.DiscountActivity;

import java.util.concurrent.CountDownLatch;

public class TestCaseActivity extends ActivityInstrumentationTestCase2<DiscountActivity>{  
	// Never counted down, so the test keeps the activity open until it is stopped
	final CountDownLatch signal=new CountDownLatch(1);
    public TestCaseActivity() {  
        // The package string and activity class tell the framework which activity this test case
        // launches.
        super("com.zenrelix.activity.gjl.distribute",DiscountActivity.class);  
    }  
  
    protected void setUp() throws Exception {  
        super.setUp();
    }  
  
    @MediumTest  
    public void testActivity()   throws Exception
    {  
        Intent intent = new Intent();  
        // Must come before getActivity, which launches the activity with this intent on its first
        // call.
        setActivityIntent(intent);  
        getActivity();
        signal.await();
    }  

    public void testFile() throws Exception  
    {
         
    }  
  
    protected void tearDown() throws Exception {  
        super.tearDown();  
    }  
}
