package bg.alvotro.AlvotroManager21.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceToolbarListener implements ActionListener
{
    @Override
    public final void actionPerformed(ActionEvent e) {
        
        int tmp;
        switch(Integer.parseInt(e.getActionCommand()))
        {
        case 0: //Add Device
           if (StartPoint.gui.MyModel.getSize()<32){  
               {                   
                   switch(StartPoint.gui.ListRelayBoards.getSelectedIndex())
                   {
                        case 0:
                        StartPoint.gui.MainDeviceList.add(new LAN2RelayBoard_DAEnetIP2());
                        break;

                        case 1:
                        StartPoint.gui.MainDeviceList.add(new USB4RelayBoard());
                        break;  

                        case 2:
                        StartPoint.gui.MainDeviceList.add(new LAN4RelayBoard());
                        break;                

                        case 3:
                        StartPoint.gui.MainDeviceList.add(new USB8RelayBoard());
                        break;

                        case 4:
                        StartPoint.gui.MainDeviceList.add(new LAN8RelayBoard_DAEnetIP1());
                        break;  

                        case 5:
                        StartPoint.gui.MainDeviceList.add(new LAN8RelayBoard_DAEnetIP2());
                        break;                  

                        case 6:
                        StartPoint.gui.MainDeviceList.add(new LAN12RelayBoard());
                        break;

                        case 7:
                        StartPoint.gui.MainDeviceList.add(new USB16RelayBoard_v1());
                        break;

                        case 8:
                        StartPoint.gui.MainDeviceList.add(new USB16RelayBoard_v2());
                        break; 

                        case 9:
                        StartPoint.gui.MainDeviceList.add(new LAN16RelayBoard());                        
                        break;

                        case 10:
                        StartPoint.gui.MainDeviceList.add(new LAN12RelayBoard_DAEnetIP3());
                        break; 

                        case 11:
                        StartPoint.gui.MainDeviceList.add(new LAN8RelayBoard_DAEnetIP3());
                        break;  
                        
                        case 12:
                        StartPoint.gui.MainDeviceList.add(new IP8Relay());
                        break; 
                   }

                   StartPoint.gui.MyModel.addElement(resources.Resources.messages[StartPoint.gui.ListRelayBoards.getSelectedIndex()]);
                   StartPoint.gui.MyList.setSelectedIndex(StartPoint.gui.MyModel.getSize()-1);
                   
               }
           }
           else
           {
               StartPoint.appController.showMessage(0, 0);
           }
           StartPoint.appController.enableMainControls();
        break;
        case 1: //Remove Device
           tmp = StartPoint.gui.MyList.getSelectedIndex();
           if (StartPoint.gui.MyModel.getSize()>0 && tmp>=0){
           {
               ((Device)StartPoint.gui.MainDeviceList.get(tmp)).MyTimer.cancel(); //Turn OFF timer
               ((Device)StartPoint.gui.MainDeviceList.get(tmp)).Disconnect(); 
               StartPoint.gui.MyModel.remove(tmp);
               StartPoint.gui.MainDeviceList.remove(tmp);
               
               if (tmp<StartPoint.gui.MyModel.getSize()){
               StartPoint.gui.MyList.setSelectedIndex(tmp);
               }
               else
               {
               StartPoint.gui.MyList.setSelectedIndex(StartPoint.gui.MyModel.getSize()-1);
               }
           }
           }
           else
           {
               StartPoint.appController.showMessage(6, 0);
           }
           
           if (StartPoint.gui.MyModel.getSize()==0)
           {
               StartPoint.appController.disableMainControls();
           }
        break;
        case 3: //Connect/disconnect device
           tmp = StartPoint.gui.MyList.getSelectedIndex();
           if (tmp<0)
           {
               StartPoint.appController.showMessage(5, 0);
               break;
           }
           
           int TmpStatus = ((Device)StartPoint.gui.MainDeviceList.get(tmp)).devStatus;
           
           if (TmpStatus == 3)
           {
              ((Device)StartPoint.gui.MainDeviceList.get(tmp)).SetDeviceSettings();
               int er = ((Device)StartPoint.gui.MainDeviceList.get(tmp)).Connect();
               if (er == 0)
               {
                   
                   if (StartPoint.options.Options_SetOnConnect)
                   {
                       for (int y=0; y < ((Device)StartPoint.gui.MainDeviceList.get(tmp)).relNumber ; y++)
                       {     
                         ((Device)StartPoint.gui.MainDeviceList.get(tmp)).ReqForChange[y] = 1;    
                       }
                       ((Device)StartPoint.gui.MainDeviceList.get(tmp)).SetAllRelays(((Device)StartPoint.gui.MainDeviceList.get(tmp)).relStates);
                       for (int y=0; y < ((Device)StartPoint.gui.MainDeviceList.get(tmp)).relNumber ; y++)
                       {
                         ((Device)StartPoint.gui.MainDeviceList.get(tmp)).toSetWeekDay[y] = true;
                       }
                   }
                  else
                  {
                       ((Device)StartPoint.gui.MainDeviceList.get(tmp)).relStates = ((Device)StartPoint.gui.MainDeviceList.get(tmp)).GetAllRelays();
                       ((Device)StartPoint.gui.MainDeviceList.get(tmp)).Paint();
                       for (int y=0; y < ((Device)StartPoint.gui.MainDeviceList.get(tmp)).relNumber ; y++)
                       {
                         ((Device)StartPoint.gui.MainDeviceList.get(tmp)).toSetWeekDay[y] = true;
                       }
                  }
               }
               ((Device)StartPoint.gui.MainDeviceList.get(tmp)).UpdateConStatPanel(er);
               ((Device)StartPoint.gui.MainDeviceList.get(tmp)).ChangeSettingsPanel();
           }
           else
           {
               if ((TmpStatus==0) || (TmpStatus == 4))
               {
                int er = ((Device)StartPoint.gui.MainDeviceList.get(tmp)).Disconnect(); 
                ((Device)StartPoint.gui.MainDeviceList.get(tmp)).UpdateConStatPanel(er);
                ((Device)StartPoint.gui.MainDeviceList.get(tmp)).ChangeSettingsPanel();
               }

               if (TmpStatus==2)
               {
               int er = ((Device)StartPoint.gui.MainDeviceList.get(tmp)).Connect();
               if (er == 0)
               {
                   if (StartPoint.options.Options_SetOnConnect)
                   {
                       for (int y=0; y < ((Device)StartPoint.gui.MainDeviceList.get(tmp)).relNumber ; y++)
                       {     
                         ((Device)StartPoint.gui.MainDeviceList.get(tmp)).ReqForChange[y] = 1;    
                       }
                       ((Device)StartPoint.gui.MainDeviceList.get(tmp)).SetAllRelays(((Device)StartPoint.gui.MainDeviceList.get(tmp)).relStates);
                   }
                   else
                   {   
                       ((Device)StartPoint.gui.MainDeviceList.get(tmp)).relStates = ((Device)StartPoint.gui.MainDeviceList.get(tmp)).GetAllRelays();
                       ((Device)StartPoint.gui.MainDeviceList.get(tmp)).SetAllRelays(((Device)StartPoint.gui.MainDeviceList.get(tmp)).relStates);
                       ((Device)StartPoint.gui.MainDeviceList.get(tmp)).Paint();
                   }
               }
               ((Device)StartPoint.gui.MainDeviceList.get(tmp)).UpdateConStatPanel(er);
               ((Device)StartPoint.gui.MainDeviceList.get(tmp)).ChangeSettingsPanel();
               }
               else
               {
                   if (TmpStatus==1)
                   {
                       int er = ((Device)StartPoint.gui.MainDeviceList.get(tmp)).Disconnect();
                       ((Device)StartPoint.gui.MainDeviceList.get(tmp)).UpdateConStatPanel(er);
                       ((Device)StartPoint.gui.MainDeviceList.get(tmp)).ChangeSettingsPanel();
                   }
                   
               }
               
           }
           
            if ((((Device)StartPoint.gui.MainDeviceList.get(tmp)).devStatus == 0) || (((Device)StartPoint.gui.MainDeviceList.get(tmp)).devStatus == 4))
           {
               ((Device)StartPoint.gui.MainDeviceList.get(tmp)).RefreshIndicators();
           }
           else
           {
                ((Device)StartPoint.gui.MainDeviceList.get(tmp)).SetUnknownIndiators();
           }
        break;
        case 4: //Search Devices
            tmp = StartPoint.gui.MyList.getSelectedIndex();
            if (tmp<0)
            {
                StartPoint.appController.showMessage(5, 0);
            }
            else
            {
                ((Device)StartPoint.gui.MainDeviceList.get(tmp)).ChangeSettingsPanel();
                ((Device)StartPoint.gui.MainDeviceList.get(tmp)).ScanForDevices();
            }
        break;
        }
    }
}
