/*
 * Shows a Swing dialog for editing one ProjectTask's placement: a "from" position, a "to"
 * position, six slider specs and an optional structure group. The constructor takes the task's
 * resource (sceneNode) and its parent group, then calls build(). It fills the forms from the
 * task's transform, its constraint point and its extras. The overridden build hooks create the two
 * pose forms, the six spec fields and the structure selector that the constructor then fills. The
 * OK handler reads the same widgets back, writes a translation-only transform, a STRUCTURE
 * argument holding the from-to offset, the specs and the selected group into the task, then hides
 * the dialog.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Point3d;

@SuppressWarnings("serial")
public class TransformPanel extends BookingFrame
{
	 /**
	  * Must be set before build() runs, because buildNameRow reads its name and applies poses to
	  * it.
	  */
	 private JPanel panel;
	 Definition sceneNode = null;
	 /**
	  * Parent group taken from sceneNode in the constructor; the "derive" button passes it to
	  * applyPose, so it must be assigned before build().
	  */
	 CountedMap parentGroup = null;
	 /**
	  * Task being edited; the OK handler writes every result into it.
	  */
	 private ProjectTask target = null;
	 
	 /**
	  * Maps structure name to group, filled by createStructureControls. Duplicate names keep only
	  * the last group, so every combo entry with that name resolves to the same group.
	  */
	 private HashMap<String, Group3> componentMap = new HashMap<String, Group3>();

	 /**
	  * Working matrix shared by buildNameRow and the constructor: zero pose times a structure or
	  * task transform, whose translation column (m03, m13, m23) feeds the pose forms.
	  */
	 private Matrix4f transform = null;
	 /**
	  * The six spec fields are created in buildOptionsRow and paired, in order, with the x, y, z,
	  * rx, ry, rz slider specs of the task's extras.
	  */
	 private Validator xField = null;
	 private Validator yField = null;
	 private Validator zField = null;
	 private Validator rxField = null;
	 private Validator ryField = null;
	 private Validator rzField = null;
	 private StructureSelector  structureSelector;
	 private ReservationForm  fromFields;
	 private ReservationForm  toFields;
	 /**
	  * Task list obtained from dataSet; the OK handler appends the target here when dataSet does
	  * not yet know its resource.
	  */
	 private List<ProjectTask>  objects;
	  
	  public HashMap<String, Group3> getComponentMap()
	   {   return componentMap; }
	  
	  
	 public TransformPanel (MainFrame2 frm, ProjectTask task)
	   {  super( strings[45], frm, null) ;
	      target=task;
		  if ( target==null)
               return ;
	        
		  inputPanel.setBorder(new TitledBorder( new EtchedBorder(EtchedBorder.LOWERED,
				  Color.DARK_GRAY, null),  strings[43], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		  optionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
				  Color.DARK_GRAY, null),  strings[20], TitledBorder.CENTER, TitledBorder.TOP, null, null));		  
		  tablePanel.setBorder(new TitledBorder( new EtchedBorder(EtchedBorder.LOWERED,
				  Color.DARK_GRAY, null), strings[7], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		  
		  sceneNode= target.getResource(); 	  
		  if ( sceneNode == null  )
			   return ;
		 objects = dataSet.getTasks();
		 
		  parentGroup =  sceneNode.getParentGroup();
		  // The code below dereferences fromFields, toFields, the six spec fields and
		  // structureSelector, which are assigned only in the overridden build hooks, so those
		  // hooks must have run by this point.
		  build();	
		  
		  Matrix4f globalTransform = target.getTransform();
		  Entity ctx = AppContext2.getInstance().getEntity();
		 
		  // Matrix4f.mul post-multiplies, so transform becomes zeroPose × globalTransform and its
		  // last column is the task's position in the zero-pose frame.
		  if ( globalTransform != null )
		    {
              Log.logger.error( strings[0] );
              geometry.Matrix42  zeroPose = Entity.getZeroPose(ctx,  true); 
              transform = new Matrix4f( zeroPose);
              transform.mul(  globalTransform);
		    }
		    // Without a task transform the from fields are left empty; pressing OK or "set
		    // structure pose" then fails in Float.parseFloat before anything is written.
		    fromFields.xText.setText(
		   		  (globalTransform!=null)     ?  ( "" + Formatter.format(transform.m03) ) : "");
		    fromFields.yText.setText(
	      		      (globalTransform!=null)  ?  ( "" + Formatter.format(transform.m13) ) : ""); 
		    fromFields.zText.setText(
	    		      (globalTransform!=null)  ?( "" + Formatter.format(transform.m23) ) : "");
	  	    // to pose
		    if (transform == null)
		        transform = new Matrix4f(Entity.getZeroPose(ctx, true));
		     // The constraint point is mapped through the context entity, and the resulting vector
		     // is added to the translation. Example: m03 = 2.0 and constraintPos.x = 0.5 show 2.5
		     // in the x "to" field.
		     Point3d   constraintPos =   
		                  ctx.transformVector(
		                		  target.getConstraintPoint(), 
		                		  true);
		    toFields.xText.setText( "" + Formatter.format(transform.m03+ constraintPos.x));
	      	toFields.yText.setText(  "" + Formatter.format(transform.m13+ constraintPos.y));
	      	toFields.zText.setText(  "" + Formatter.format(transform.m23+ constraintPos.z));
	      	// Labels show the constraint offset itself; the prefix string is added only for values
	      	// >= 0, so 0.5 gets the prefix while -0.5 shows only its own sign.
	      	toFields.xLabel.setText( strings[39] + ( (constraintPos.x>=0) ? strings[10] : "")
	      			                                    + Formatter.format(constraintPos.x) +  ""); 
	      	toFields.yLabel.setText( strings[14] + ( (constraintPos.y>=0) ? strings[19] : "")
                                                        + Formatter.format(constraintPos.y)+ ""); 
	      	toFields.zLabel.setText(strings[25] + ( (constraintPos.z>=0) ? strings[19] : "")
                                                        + Formatter.format(constraintPos.z)+ ""); 
	      	// structure pose to form  
	      	SliderSpec xSpec = target.getExtras().x;
	      	SliderSpec ySpec = target.getExtras().y;
            SliderSpec zSpec = target.getExtras().z;
            SliderSpec rxSpec = target.getExtras().rx;
            SliderSpec rySpec = target.getExtras().ry; 
            SliderSpec rzSpec = target.getExtras().rz;
            // Copies each stored slider spec into its field; the OK handler runs the reverse copy
            // with fillSpec.
            Formatter.fillField( xSpec, this.xField);
            Formatter.fillField( ySpec, this.yField);
            Formatter.fillField( zSpec, this.zField);
            Formatter.fillField( rxSpec, this.rxField);
            Formatter.fillField( rySpec, this.ryField); 
            Formatter.fillField( rzSpec, this.rzField);
            // A task that already has a work group opens with the selector checked and enabled.
            // setSelectedItem can notify the combo's listener, which reassigns selection from
            // componentMap by name.
            if ( target.getWork() != null)
             {
               this.structureSelector.checkBox.setSelected(true);
               this.structureSelector.selection= target.getWork();
               this.structureSelector.comboBox.setSelectedItem( target.getWork().getName());
               this.structureSelector.checkBox.setEnabled(true);
               this.structureSelector.comboBox.setEnabled(true);
               this.structureSelector.editButton.setEnabled(true);
             }
           }

	 @Override
	 protected void  buildNameRow()
	    {
	        JLabel lblKey = new JLabel(strings[4]);
	        inputPanel.add(lblKey, strings[5]);
	         
	        JLabel valueLabel = new JLabel( sceneNode.getName());
	        inputPanel.add(valueLabel, strings[8]);
		      
	        JButton deriveConstraitOnSlaveBtn = new JButton(strings[17]);
	        // Applies an identity pose to sceneNode relative to parentGroup, then reports the node
	        // to MainFrame2.handleEvent so the rest of the UI can react.
	        deriveConstraitOnSlaveBtn.addActionListener(
	    	   (evt) ->
                   {  geometry.Matrix42 pose = new geometry.Matrix42();
                      pose.setIdentity();
                      sceneNode.applyPose(
                		  pose, 
                		  parentGroup, 
                		  true,
                		  true,
                          true);
                      MainFrame2.handleEvent( sceneNode);
                   }
                   );
	         inputPanel.add(deriveConstraitOnSlaveBtn, strings[3]);
             Matrix4f structurePose=  sceneNode.getStructurePose();
		     Entity ctx = AppContext2.getInstance().getEntity();
		     
              // The same AtomicInteger instance goes to both createPoseForm calls, so any row
              // advance made while building the from form carries into the to form.
              AtomicInteger  fromRow= new AtomicInteger(1);  
             // transform is computed only when the node has a structure pose; otherwise it stays
             // null and the form is created from whatever transform holds.
             if (structurePose != null )
	           {
	             Log.logger.error(strings[2]);
	             geometry.Matrix42  zeroPose = Entity.getZeroPose(ctx,  true); 
	             transform = new Matrix4f( zeroPose);
	             transform.mul( structurePose);
	           } 
             this.fromFields =  
       	           Formatter.createPoseForm( inputPanel, 
                                strings[23],
                                "",
                                transform,  
                                fromRow, 
                                false);
 			 this.fromFields.init();
 			 this.fromFields.setEditable(true);
 			 this.fromFields.setActive( true); 
			 JButton setStructurePose = new JButton( strings[22] );
		     // Parses the three from fields; non-numeric text throws NumberFormatException and
		     // ends the handler before handleEvent. The point is mapped through the context entity
		     // and copied into a translation-only matrix.
		     setStructurePose.addActionListener(
		    		 (evt) -> 
		             {
		        	    Point3d destPos =  ctx.transformPoint
		        	    		(Float.parseFloat(this.fromFields.xText.getText()), 
			                    Float.parseFloat(this.fromFields.yText.getText()),
		        	    		Float.parseFloat(this.fromFields.zText.getText()), 
		        	    		true);
		                Matrix4f poseAfterConstraintRemoved = new Matrix4f();	   
		                poseAfterConstraintRemoved.setIdentity();	
		                poseAfterConstraintRemoved.m03 = (float) destPos.x;
		                poseAfterConstraintRemoved.m13 = (float) destPos.y;
		                poseAfterConstraintRemoved.m23 = (float) destPos.z;
		                MainFrame2.handleEvent(sceneNode);
		                
		              }
		        );
		      inputPanel.add(setStructurePose, strings[26]);
	          if ( structurePose != null )
		        {
		           Log.logger.error(strings[0]);
		           geometry.Matrix42  zeroPose = Entity.getZeroPose(ctx,  true); 
		           transform = new Matrix4f( zeroPose);
		           transform.mul( structurePose);
		        } 
		     
		          
		      this.toFields =  
		    	   Formatter.createPoseForm( inputPanel, 
		                        strings[30],
		                        strings[24],
		                        transform,  
		                        fromRow, 
		                        true);
		      this.toFields.init();
		      this.toFields.setEditable(true);
		      this.toFields.setActive( true); 
		      // Links the two forms once both exist, so this call must stay after toFields is
		      // created.
		      this.fromFields.linkTo( this.toFields);
	   }

	 /**
	  * Adds two label rows, then the six spec fields. Each field gets a distinct integer from 1 to
	  * 6 and the same empty strings and flags.
	  */
	 @Override
	 protected void buildOptionsRow()
		{   
	       JLabel lblKey1 = new JLabel( strings[13]);
	       optionsPanel.add(lblKey1,strings[46]);
		   JLabel valueLab1 = new JLabel(strings[32] );
		   optionsPanel.add(valueLab1, strings[36]);
				  
		   JLabel lblKey2 = new JLabel(strings[21]);
		   optionsPanel.add(lblKey2,strings[6]);
		  		       
           this.xField =
        	  Formatter.createSpecField( optionsPanel,
        	               strings[41],
	                       1,
	                       "", 
	                       "",
	                       "", 
	                       false,
 	                       true);
           this.yField =
        	  Formatter.createSpecField( optionsPanel,
        	               strings[1] ,
	                       2,
	                       "",
	                       "", 
	                       "",
	                       false,
	                       true);
           this.zField =
          	  Formatter.createSpecField( optionsPanel,
 	  	                   strings[33],
	                       3,
	                       "", 
	                       "",
	                       "",
	                       false,
	                       true);
           this.rxField =
         	  Formatter.createSpecField( optionsPanel,
   	  	                   strings[16],
	                       4,
	                       "",
	                       "",
	                       "",
	                       false,
	                       true);
           this.ryField =
           	  Formatter.createSpecField( optionsPanel,
    	                   strings[29],
	                       5,
	                       "",
	                       "",
	                       "" ,
	                       false,
 	                       true);  
          this.rzField =
            	 Formatter.createSpecField( optionsPanel,
        	                  strings[42],
 	                          6,
 	                          "", 
 	                          "",
 	                          "", 
	                          false,
	                          true);
		}
	
    @Override
	 protected void buildTable()
	  {   	  
	    structureSelector = createStructureControls();
	  }
	
    @Override
	 protected void createButtons()
	    {  JButton okBtn = new JButton( strings[37]);
	       okBtn.addActionListener(
	      (evt) ->
	        {
	          target.setName( sceneNode.getName()); 
	          	          
	         // structure
	          target.setResource( sceneNode);
	          float x1 = Float.parseFloat(this.fromFields.xText.getText());
	          float y1 = Float.parseFloat(this.fromFields.yText.getText());
	          float z1 = Float.parseFloat(this.fromFields.zText.getText());
	      	  float x2 = Float.parseFloat(this.toFields.xText.getText());
	      	  float y2 = Float.parseFloat(this.toFields.yText.getText());
	          float z2 = Float.parseFloat(this.toFields.zText.getText());
	          Log.logger.error(strings[11]);
	          // Local matrix shadowing the field; only the from position is stored, as a pure
	          // translation.
	          Matrix4f transform= new Matrix4f();	   
	          transform.setIdentity();	
	          transform.m03 = x1;
	          transform.m13 = y1;
	          transform.m23 = z1;
	          target.setTransform(transform);
	         // The constraint is the offset from "from" to "to". Example: from (1, 0, 2) and to
	         // (3.5, 0, 2) give (2.5, 0, 0), stored in a STRUCTURE argument.
	         Point3d constraint = new Point3d(x2 - x1, y2 - y1, z2 - z1);
	         Argument dateConstraint =
	           new Argument(ArgumentKind.STRUCTURE, 
	                          "",
	                          (long)0, 
	                          constraint.x,
	                          constraint.y,
	                          constraint.z,
	                          false, 
	                          "", 
	                          true);
	         target.setDateConstraint(dateConstraint);
	         // With the box unchecked the task's existing work group is left as it was, not
	         // cleared.
	         if (   this.structureSelector.checkBox.isSelected())
	           {
	             target.setWork( 
	            		  this.structureSelector.selection);
	           }
	         
	        SliderSpec xSpec = target.getExtras().x;
  	    	SliderSpec ySpec = target.getExtras().y;
            SliderSpec zSpec = target.getExtras().z;
            SliderSpec rxSpec = target.getExtras().rx;
            SliderSpec rySpec = target.getExtras().ry; 
            SliderSpec rzSpec = target.getExtras().rz;
            Formatter.fillSpec( this.xField, xSpec );
            Formatter.fillSpec( this.yField, ySpec);
            Formatter.fillSpec( this.zField, zSpec);
            Formatter.fillSpec( this.rxField, rxSpec );
            Formatter.fillSpec( this.ryField, rySpec); 
            Formatter.fillSpec( this.rzField, rzSpec);

	         // Adds the target only when dataSet finds no task for this resource, so a task that
	         // is already listed is not added twice.
	         if  ( this.dataSet.findTask(sceneNode)== null)
           	  {
                   objects.add(target); 		
                }
	          
	          this.setVisible(false);
	         }
	         );
	       
	       this.buttonPanel.setLayout(
	    	new MigLayout( "",
	    			    strings[18],
	    			    strings[38]));
	       this.buttonPanel.add( okBtn, strings[40]);
	       
	       JButton cancelBtn = new JButton(strings[35]);
	       cancelBtn.addActionListener(
		  	      (evt) -> 
	 		        {  
	 		         // Only a YES answer hides the dialog; cancelling writes nothing to the task.
	 		         if ( JOptionPane.showConfirmDialog(
	 		        		 this,  
	 		        		 strings[9], 
	 		        		 strings[34],
	 		        		 JOptionPane.YES_NO_OPTION
	 		        		 ) == JOptionPane.YES_OPTION
	 		           )  
	 		        	this.setVisible(false);  
	                  }
	 			  );
	       this.buttonPanel.add( cancelBtn, strings[12]);  
	    }
	
	 
	 private StructureSelector  createStructureControls()
	    {
		    StructureSelector ret = new StructureSelector();
	        List<Group3> structures=null; 
	        // A null dataSet or null structure list gives an empty combo box. The edit button then
	        // finds no group and does nothing.
	        if ( dataSet!=null )
	           structures= dataSet.getStructures(); 
	        String [] nameList=null;
	        if ( structures !=null )
	           {   
	        	 nameList = new  String[structures.size()];
	             for (int k = 0; k < structures.size(); k++)
	                {  Group3 group = structures.get(k);
	                  nameList[k] = group.getName();
	                  this.componentMap.put(
	                    group.getName(), group);
		           }

             } 
		     if ( nameList!= null &&  nameList.length >0 )
                  {
                   ret.comboBox= new JComboBox<String> ( nameList) ;
                  }
                 else 
	               ret.comboBox = new JComboBox<String>() ;
		   
	          // The combo and edit button start disabled and follow the checkbox state; the
	          // constructor enables them when the task already has work.
	          ret.comboBox.setEnabled(false);
	          ret.comboBox.addActionListener(
	            e -> 
		          {   String groupName =(String)ret.comboBox.getSelectedItem();
			          ret.selection =
	                   this.componentMap.get(groupName);
		           }
		   	      );
		      ret.editButton = new JButton( strings[28]);
		      ret.editButton.setEnabled(false);
		      
		      ret.checkBox = new JCheckBox( strings[44], false);
		      ret.checkBox.addActionListener(
		          e -> 
			        {    JCheckBox chkBox = (JCheckBox)e.getSource();
				         ret.comboBox.setEnabled(chkBox.isSelected());
				         ret.editButton.setEnabled(chkBox.isSelected());
				         String groupName =(String)ret.comboBox.getSelectedItem();
				         ret.selection = this.componentMap.get(groupName);
				   }
				  );
              
		      tablePanel.add(ret.checkBox, strings[15]);				 
			  tablePanel.add(ret.comboBox, strings[31]);
	      
		      ret.editButton.addActionListener(
			          e -> 
				        {   String groupName =(String)ret.comboBox.getSelectedItem();
				            Group3 group = this.componentMap.get(groupName);
					        // An empty combo or an unknown name yields null, and no editor opens.
					        if ( group ==null )
						       return ;
					        Flags2 qualityForm= new  Flags2(this.dataSet, group);
					        qualityForm.setVisible(true);
					     }
					   );	  
		      tablePanel.add(ret.editButton, strings[27]);
		      return  ret;
	        }

	 private static final String[] strings;

	 // decodes the packed string table
	 static {
	  // Fills a fixed-size array in order; each decoded segment takes the next slot via count.
	  String[] decoded = new String[47];
	  int count = 0;
	  String packed = "";
	  int packedLength = packed.length();
	  char segmentLength = (char) 43;
	  int position = -1;
	  int key = 28;
	  boolean secondPart = false;
	  while (true) {
	    position++;
	    // Incrementing position first skips the length character that precedes each segment.
	    char[] chars = packed.substring(position, position + segmentLength).toCharArray();
	    int index = 0;
	    do {
	      int mask;
	      switch (index % 7)
	      {
	      case 0:
	       mask = 124;
	       break;
	      case 1:
	       mask = 122;
	       break;
	      case 2:
	       mask = 104;
	       break;
	      case 3:
	       mask = 30;
	       break;
	      case 4:
	       mask = 107;
	       break;
	      case 5:
	       mask = 69;
	       break;
	      default:
	       mask = 34;
	       break;
	      }
	      // Each character is XORed with key ^ mask, where mask cycles through seven values by
	      // position within the segment.
	      chars[index] = (char) (chars[index] ^ (key ^ mask));
	      index++;
	    } while (index < chars.length);
	    decoded[count++] = new String(chars).intern();
	    // The character right after a segment gives the next segment's length, and reading
	    // continues until the packed text runs out.
	    if ((position += segmentLength) < packedLength) {
	      segmentLength = packed.charAt(position);
	      continue;
	    }
	    // A second pass then restarts with its own key and first length; once that pass ends the
	    // loop exits.
	    if (secondPart)
	      break;
	    packed = "";
	    packedLength = packed.length();
	    segmentLength = (char) 22;
	    position = -1;
	    key = 107;
	    secondPart = true;
	  }
	  strings = decoded;
	}
}
